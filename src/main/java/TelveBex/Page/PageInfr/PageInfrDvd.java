package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrDvd extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      (int)R.id.infr_btn_dvd_open, (int)R.id.infr_btn_dvd_shut,
      (int)R.id.infr_btn_dvd_inst, (int)R.id.infr_btn_dvd_ejct,
      (int)R.id.infr_btn_dvd_num0, (int)R.id.infr_btn_dvd_num1,
      (int)R.id.infr_btn_dvd_num2, (int)R.id.infr_btn_dvd_num3,
      (int)R.id.infr_btn_dvd_num4, (int)R.id.infr_btn_dvd_num5,
      (int)R.id.infr_btn_dvd_num6, (int)R.id.infr_btn_dvd_num7,
      (int)R.id.infr_btn_dvd_num8, (int)R.id.infr_btn_dvd_num9,
      (int)R.id.infr_btn_dvd_numa, (int)R.id.infr_btn_dvd_trck, 
      (int)R.id.infr_btn_dvd_step, (int)R.id.infr_btn_dvd_fstf,
      (int)R.id.infr_btn_dvd_fstb, (int)R.id.infr_btn_dvd_slow,
      (int)R.id.infr_btn_dvd_retn, (int)R.id.infr_btn_dvd_mute,
      (int)R.id.infr_btn_dvd_voli, (int)R.id.infr_btn_dvd_vold,
      (int)R.id.infr_btn_dvd_next, (int)R.id.infr_btn_dvd_prev,
      (int)R.id.infr_btn_dvd_rept, (int)R.id.infr_btn_dvd_atob,
      (int)R.id.infr_btn_dvd_rcvr, (int)R.id.infr_btn_dvd_rand, 
      (int)R.id.infr_btn_dvd_stnd, (int)R.id.infr_btn_dvd_lang,
      (int)R.id.infr_btn_dvd_capt, (int)R.id.infr_btn_dvd_play,
      (int)R.id.infr_btn_dvd_stop, (int)R.id.infr_btn_dvd_paus};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_dvd);
      // Index 2 matches the third tab.
      this.bindControls(2, controlIds);
   }
}
