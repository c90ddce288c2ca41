/*
 * Remote page for device 2, with thirty-six buttons, the longest list, so status slots 0 to 35 of
 * the 60 are read for it. The digits num0 to num9 sit at positions 4 to 13, so digit d sends index
 * 4 + d; for example, num7 sends 11.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrDvd extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      R.id.infr_btn_dvd_open, R.id.infr_btn_dvd_shut,
      R.id.infr_btn_dvd_inst, R.id.infr_btn_dvd_ejct,
      R.id.infr_btn_dvd_num0, R.id.infr_btn_dvd_num1,
      R.id.infr_btn_dvd_num2, R.id.infr_btn_dvd_num3,
      R.id.infr_btn_dvd_num4, R.id.infr_btn_dvd_num5,
      R.id.infr_btn_dvd_num6, R.id.infr_btn_dvd_num7,
      R.id.infr_btn_dvd_num8, R.id.infr_btn_dvd_num9,
      R.id.infr_btn_dvd_numa, R.id.infr_btn_dvd_trck, 
      R.id.infr_btn_dvd_step, R.id.infr_btn_dvd_fstf,
      R.id.infr_btn_dvd_fstb, R.id.infr_btn_dvd_slow,
      R.id.infr_btn_dvd_retn, R.id.infr_btn_dvd_mute,
      R.id.infr_btn_dvd_voli, R.id.infr_btn_dvd_vold,
      R.id.infr_btn_dvd_next, R.id.infr_btn_dvd_prev,
      R.id.infr_btn_dvd_rept, R.id.infr_btn_dvd_atob,
      R.id.infr_btn_dvd_rcvr, R.id.infr_btn_dvd_rand, 
      R.id.infr_btn_dvd_stnd, R.id.infr_btn_dvd_lang,
      R.id.infr_btn_dvd_capt, R.id.infr_btn_dvd_play,
      R.id.infr_btn_dvd_stop, R.id.infr_btn_dvd_paus};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_dvd);
      // Bound after setContentView so that findViewById finds the ids in the dvd layout. Device 2
      // is the host's third tab.
      this.bindControls(2, controlIds);
   }
}
