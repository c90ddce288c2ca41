/*
 * Remote page for device 0. It binds fourteen control buttons, and their order gives the positions
 * sent to ClientSdk and matched to status slots.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrAcd extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_acd_open, R.id.infr_btn_acd_shut,
      R.id.infr_btn_acd_tmpi, R.id.infr_btn_acd_tmpd,
      R.id.infr_btn_acd_mode, R.id.infr_btn_acd_sped,  
      R.id.infr_btn_acd_timo, R.id.infr_btn_acd_tims,
      R.id.infr_btn_acd_wind, R.id.infr_btn_acd_wdir,
      R.id.infr_btn_acd_ecom, R.id.infr_btn_acd_frsh,
      R.id.infr_btn_acd_disp, R.id.infr_btn_acd_powr};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_acd);
      // Order matters here: requestWindowFeature must come before setContentView, and bindControls
      // must come after it so the ids resolve. Device 0 matches the host's first tab.
      this.bindControls(0, controlIds);
   }
}
