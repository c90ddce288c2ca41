/*
 * Remote page for device 4, laid out like the ctn page: ten buttons in open/shut pairs, so open4
 * sends index 6 and shut5 sends index 9.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrLmp extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_lmp_open1, R.id.infr_btn_lmp_shut1,
      R.id.infr_btn_lmp_open2, R.id.infr_btn_lmp_shut2,
      R.id.infr_btn_lmp_open3, R.id.infr_btn_lmp_shut3,
      R.id.infr_btn_lmp_open4, R.id.infr_btn_lmp_shut4,
      R.id.infr_btn_lmp_open5, R.id.infr_btn_lmp_shut5};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_lmp);
      // Must follow setContentView so the ids resolve. Device 4 is the fifth tab.
      this.bindControls(4, controlIds);
   }
}
