/*
 * Remote page for device 1, with ten buttons in open/shut pairs. Pair n occupies positions 2(n-1)
 * and 2(n-1)+1, so shut3 sends index 5.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrCtn extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_ctn_open1, R.id.infr_btn_ctn_shut1,
      R.id.infr_btn_ctn_open2, R.id.infr_btn_ctn_shut2,
      R.id.infr_btn_ctn_open3, R.id.infr_btn_ctn_shut3,
      R.id.infr_btn_ctn_open4, R.id.infr_btn_ctn_shut4,
      R.id.infr_btn_ctn_open5, R.id.infr_btn_ctn_shut5};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_ctn);
      // Device 1 must match this page's place in the host's tab order, which is the second tab.
      this.bindControls(1, controlIds);
   }
}
