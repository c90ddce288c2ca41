package TelveBex.Page.PageInfr;

import TelveBex.Page.R;

import android.os.Bundle;
import android.view.Window;

public class PageInfrTvs extends PageInfrAbs
{
   // 控制按钮
   final int[] controlIds = {
      (int)R.id.infr_btn_tvs_open, (int)R.id.infr_btn_tvs_shut,
      (int)R.id.infr_btn_tvs_sdby, (int)R.id.infr_btn_tvs_num0,
      (int)R.id.infr_btn_tvs_num1, (int)R.id.infr_btn_tvs_num2,
      (int)R.id.infr_btn_tvs_num3, (int)R.id.infr_btn_tvs_num4,
      (int)R.id.infr_btn_tvs_num5, (int)R.id.infr_btn_tvs_num6,
      (int)R.id.infr_btn_tvs_num7, (int)R.id.infr_btn_tvs_num8,
      (int)R.id.infr_btn_tvs_num9, (int)R.id.infr_btn_tvs_voli,
      (int)R.id.infr_btn_tvs_vold, (int)R.id.infr_btn_tvs_chni, 
      (int)R.id.infr_btn_tvs_chnd, (int)R.id.infr_btn_tvs_mute,
      (int)R.id.infr_btn_tvs_okdo, (int)R.id.infr_btn_tvs_totv,
      (int)R.id.infr_btn_tvs_toav, (int)R.id.infr_btn_tvs_trck,
      (int)R.id.infr_btn_tvs_retn};

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      setContentView(R.layout.infr_dev_tvs);
      // Index 5 matches the last tab in PageInfr.
      this.bindControls(5, controlIds);
   }
}
