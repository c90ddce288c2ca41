/*
 * Remote page for device 5, with twenty-three buttons. The digits start at position 3, one earlier
 * than on the dvd page, so digit d sends index 3 + d; for example, num9 sends 12, and retn, the
 * last button, sends 22.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrTvs extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_tvs_open, R.id.infr_btn_tvs_shut,
      R.id.infr_btn_tvs_sdby, R.id.infr_btn_tvs_num0,
      R.id.infr_btn_tvs_num1, R.id.infr_btn_tvs_num2,
      R.id.infr_btn_tvs_num3, R.id.infr_btn_tvs_num4,
      R.id.infr_btn_tvs_num5, R.id.infr_btn_tvs_num6,
      R.id.infr_btn_tvs_num7, R.id.infr_btn_tvs_num8,
      R.id.infr_btn_tvs_num9, R.id.infr_btn_tvs_voli,
      R.id.infr_btn_tvs_vold, R.id.infr_btn_tvs_chni, 
      R.id.infr_btn_tvs_chnd, R.id.infr_btn_tvs_mute,
      R.id.infr_btn_tvs_okdo, R.id.infr_btn_tvs_totv,
      R.id.infr_btn_tvs_toav, R.id.infr_btn_tvs_trck,
      R.id.infr_btn_tvs_retn};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_tvs);
      // Device 5 is the last tab. This call also fills the final slot of the six-entry instance
      // table.
      this.bindControls(5, controlIds);
   }
}
