/*
 * Remote page for device 3, with five buttons. Positions 0 to 4 are sent as the command index; for
 * example, shak sends 3.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrFan extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_fan_open, R.id.infr_btn_fan_shut,
      R.id.infr_btn_fan_sped, R.id.infr_btn_fan_shak,
      R.id.infr_btn_fan_time};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_fan);
      // Device 3 matches the fourth tab in the host's order.
      this.bindControls(3, controlIds);
   }
}
