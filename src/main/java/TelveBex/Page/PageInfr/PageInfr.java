/*
 * Hosts six infrared remote pages as tabs inside one ActivityGroup. onCreate starts each device
 * activity through the local activity manager and keeps its window's decor view, so all six pages
 * exist and have registered themselves before any tab is shown. selectTab swaps the chosen view
 * into the content zone, asks PageInfrAbs to refresh that device's button states, and updates the
 * title. The tab index, the pageViews index and the device number each page passes to bindControls
 * all follow the order acd, ctn, dvd, fan, lmp, tvs. The header back button and the hardware back
 * key share one path.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Page.PagePlay;
import TelveBex.Page.PageStack;
import TelveBex.Page.R;

import UiBase.MessageBox;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PageInfr extends ActivityGroup implements View.OnClickListener
{
   // 当前选项卡索引
   private int currentIndex = -1;
   // 页面标题
   private TextView titleView = null;
   // 顶部按钮
   private ImageButton exitButton = null;
   private ImageButton backButton = null;
   private ImageButton helpButton = null;
   // 分页按钮
   private Button[] tabButtons = null;
   // 分页容器
   private RelativeLayout zoneLayout = null;
   // 页面控件布局
   private View[] pageViews = null;

   // 初始化界面控件
   private void initViews()
   {
      //加载布局控件
      this.titleView = (TextView)findViewById(R.id.head_title);
      this.backButton = (ImageButton)findViewById(R.id.head_btn_back);
      this.exitButton = (ImageButton)findViewById(R.id.head_btn_exit);
      this.helpButton = (ImageButton)findViewById(R.id.head_btn_help);
      this.backButton.setOnClickListener(this);
      this.exitButton.setOnClickListener(this);
      this.helpButton.setOnClickListener(this);

      //分页按钮
      int[] buttonIds = {R.id.infr_btn_dev_acd, R.id.infr_btn_dev_ctn, 
            R.id.infr_btn_dev_dvd, R.id.infr_btn_dev_fan,
            R.id.infr_btn_dev_lmp, R.id.infr_btn_dev_tvs };
      // tabButtons[i] must pair with pageViews[i], so buttonIds keeps the same acd, ctn, dvd, fan,
      // lmp, tvs order used in onCreate.
      this.tabButtons = new Button[buttonIds.length];
      for (int index = 0; index < tabButtons.length; index++)
      {
         this.tabButtons[index] = (Button)findViewById(buttonIds[index]);
         this.tabButtons[index].setOnClickListener(this);
      }
   }

   // 设置当前设备
   public static void setCurrentDevice(int device)
   {
      // Forwards to the static device number shared by all six pages. It is read on every later
      // status refresh and control send, so it can be set before this page exists.
      PageInfrAbs.setCurrentDevice(device);
   }

   // 返回按钮时回到播放页面
   private void goBackToPlay(View view)
   {
      // Acts only for the back button's id. onKeyDown passes backButton itself, so the hardware
      // back key takes this path too.
      if (view.getId() == this.backButton.getId())
      {
         // Popped as the other pages are, so PagePlay's own back returns to where it came from.
         PageStack.popPage(this);
      }
   }

   // 选中指定标签
   private void selectTab(int index)
   {
      //判断索引
      if (this.currentIndex == index)
         return;
      // Out-of-range indexes are ignored. Because currentIndex starts at -1, the first
      // selectTab(0) is never skipped by the check above.
      if (index < 0 || index >= this.tabButtons.length)
         return;
      this.currentIndex = index;
      //切换页面
      this.zoneLayout.removeAllViews();
      // The zone holds only the selected page, and a view can have only one parent, so the
      // previous view is removed first. The tab index also serves as the device index for the
      // following refreshStatus: tab 3 shows pageViews[3] and refreshes the page bound with device
      // 3.
      this.zoneLayout.addView(this.pageViews[index]);
      //刷新状态
      PageInfrAbs.refreshStatus(index);
      // The title is the header string followed by the tab button's label in parentheses.
      String title = PageInfr.this.getString(R.string.head_page_ifr) + "(" + 
            this.tabButtons[index].getText() + ")";
      this.titleView.setText(title);
   }

   @Override
   public void onClick(View v)
   {
      // Every click runs through all the checks in turn: back, exit, then the tab buttons. A view
      // that matches none of them changes nothing.
      this.goBackToPlay(v);
      if (v.getId() == this.helpButton.getId());
      if (v.getId() == this.exitButton.getId())
      {
         // The exit button asks through MessageBox.confirmQuit, then falls through to the tab
         // loop, where it finds no match.
         MessageBox.confirmQuit(this);
      }
      //看看是哪个按钮
      for (int index = 0; index < tabButtons.length; index++)
         if (v.getId() == tabButtons[index].getId())
         {
            this.selectTab(index);
            // Stops at the first tab whose id matches.
            break;
         }
   }

   @Override 
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      //隐藏标题栏
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // 加载布局文件
      this.setContentView(R.layout.infr_dev);
      this.zoneLayout = (RelativeLayout)findViewById(R.id.infr_btn_zone);
      // There is one slot per tab. Each child's decor view is later placed directly into the zone
      // by selectTab.
      this.pageViews = new View[6];
      Intent intentAcd = new Intent(this, PageInfrAcd.class);
      intentAcd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Starting the child here runs its onCreate, which calls bindControls and fills
      // PageInfrAbs.instances[0]. The string names the child within this group's activity manager.
      this.pageViews[0] = getLocalActivityManager().startActivity("InfrDevAcd", 
            intentAcd).getDecorView();
      Intent intentCtn = new Intent(this, PageInfrCtn.class);
      intentCtn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.pageViews[1] = getLocalActivityManager().startActivity("InfrDevCtn", 
            intentCtn).getDecorView();
      Intent intentDvd = new Intent(this, PageInfrDvd.class);
      intentDvd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.pageViews[2] = getLocalActivityManager().startActivity("InfrDevDvd", 
            intentDvd).getDecorView();
      Intent intentFan = new Intent(this, PageInfrFan.class);
      intentFan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.pageViews[3] = getLocalActivityManager().startActivity("InfrDevFan", 
            intentFan).getDecorView();
      Intent intentLmp = new Intent(this, PageInfrLmp.class);
      intentLmp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.pageViews[4] = getLocalActivityManager().startActivity("InfrDevLmp", 
            intentLmp).getDecorView();
      Intent intentTvs = new Intent(this, PageInfrTvs.class);
      intentTvs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.pageViews[5] = getLocalActivityManager().startActivity("InfrDevTvs", 
            intentTvs).getDecorView();
      //初始化各个控件
      this.initViews();
      // This call must come after initViews, because selectTab reads tabButtons and titleView. It
      // must also come after the child starts, because refreshStatus(0) needs instances[0] to be
      // registered.
      this.selectTab(0);
   }

   @Override 
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         this.goBackToPlay(this.backButton);
         // Returning true consumes the key, so the default back handling does not also run.
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }
}
