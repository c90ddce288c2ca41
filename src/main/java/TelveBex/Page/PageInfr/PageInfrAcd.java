package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrAcd extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      (int)R.id.infr_btn_acd_open, (int)R.id.infr_btn_acd_shut,
      (int)R.id.infr_btn_acd_tmpi, (int)R.id.infr_btn_acd_tmpd,
      (int)R.id.infr_btn_acd_mode, (int)R.id.infr_btn_acd_sped,  
      (int)R.id.infr_btn_acd_timo, (int)R.id.infr_btn_acd_tims,
      (int)R.id.infr_btn_acd_wind, (int)R.id.infr_btn_acd_wdir,
      (int)R.id.infr_btn_acd_ecom, (int)R.id.infr_btn_acd_frsh,
      (int)R.id.infr_btn_acd_disp, (int)R.id.infr_btn_acd_powr};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_acd);
      // Index 0 matches the first tab in PageInfr.
      this.bindControls(0, controlIds);
   }
}
