/*
 * Shows the vehicle log as a seven-column table of up to 20 records per page, with an image panel
 * above it for the selected record and a query bar at the bottom. The query bar receives this page
 * through setPageLogc. loadLogs takes an LgcOpt, fetches one page through ClientSdk.logLgcPageGet
 * into the records buffer and pageInfo, fills the table and selects row 0. Tapping a row loads
 * that record's car image by car id and time.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LgcInf;
import TelveBex.Api.LgcOpt;
import TelveBex.Api.PageInf;
import TelveBex.Page.LogCar.ImageDisp;
import TelveBex.Page.LogCar.PageQuery;

import UiBase.ViewTab.ViewTabView;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;

public class PageLogc extends PageBase implements AdapterView.OnItemClickListener {
    private ViewTabView table = null;
    private ImageDisp carImage = null;
    private PageQuery queryBar = null;

    /**
     * Page buffer whose size of 20 also caps the rows loadLogs fills.
     */
    private LgcInf[] records = new LgcInf[20];
    private PageInf pageInfo = new PageInf();

    /**
     * Moves the highlight to row i first, then loads the image only when i is within the current
     * page's item count, so tapping an empty row only moves the highlight.
     */
    private void showRecord(int i) {
      this.table.setSelectedPosition(i);
      if ((i < 0) || (i >= this.pageInfo.itmnm)) return;
      this.carImage.loadRecord(this.records[i].carid, this.records[i].time);
    }

    /**
     * Clears the table and image in every case, then returns 0 when the SDK call fails, or
     * pageInfo.pagnm on success.
     */
    public final int loadLogs(LgcOpt opt) {
      this.table.clearTexts();
      this.carImage.clearImage();

      if (ClientSdk.logLgcPageGet(opt, this.records, this.pageInfo) != 0)
      {
        return 0;
      }
      
      // Log type 0 shows settlement number and trip count in columns 5 and 6; any other type shows
      // the total count in column 5 and leaves the remark column empty.
      if (opt.ltype == 0)
      {
        this.table.setTabText(5, "结算单号");
        this.table.setTabText(6, "趟数");
      }
      else
      {
        this.table.setTabText(5, "总车数");
        this.table.setTabText(6, "备注");
      }
      
      
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      
      for (int i = 0;(i < this.pageInfo.itmnm)&& (i < 20); i++)
      {
        // Masks the int card code to its unsigned 32-bit value, so a stored -1 prints as
        // 4294967295.
        long code = 0xFFFFFFFFL & this.records[i].cdcod;
        this.table.setCellText(i, 0, "" + (i + 1));
        this.table.setCellText(i, 1, this.records[i].carnm);
        this.table.setCellText(i, 2, "" + code);
        // The record time is in seconds; multiplying by 1000 gives the milliseconds the formatter
        // expects.
        this.table.setCellText(i, 3, dateFormat.format(this.records[i].time * 1000L));
        this.table.setCellText(i, 4, this.records[i].plcnm);
        
        if (opt.ltype!=0)
          this.table.setCellText(i, 5, "" + this.records[i].count);
        else
        {
          this.table.setCellText(i, 5, "" + this.records[i].actid);
          this.table.setCellText(i, 6, "" + this.records[i].trpno);
          // An actid of 0 replaces the settlement number just written with the unsettled label.
          if (this.records[i].actid == 0)
            this.table.setCellText(i, 5, "未结算");
        }
      }
      
      showRecord(0);
      
      return this.pageInfo.pagnm;
    }

    public void onCreate(Bundle save) {
      super.onCreate(save);
      showTitle("行车日志");

      // Rule 3 is RelativeLayout.BELOW, so the 500 px image panel sits under the header with id
      // 10001.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 500);
      layoutParams.addRule(3, 10001);
      this.carImage = new ImageDisp(this);
      this.carImage.setId(50001);
      this.carImage.setLayoutParams(layoutParams);
      addSubView(this.carImage);
      
      layoutParams = new RelativeLayout.LayoutParams(PageTheme.getPageSizeX(), 100);
      // Rule 12 is ALIGN_PARENT_BOTTOM, pinning the 100 px query bar to the bottom edge.
      layoutParams.addRule(12);
      this.queryBar = new PageQuery(this);
      this.queryBar.setLayoutParams(layoutParams);
      this.queryBar.setId(50003);
      this.queryBar.setPageLogc(this);
      addSubView(this.queryBar);
      
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // Rules 3 and 2 are BELOW and ABOVE, so the table fills the space between the image (50001)
      // and the query bar (50003).
      layoutParams.addRule(3, 50001);
      layoutParams.addRule(2, 50003);
      this.table = new ViewTabView(this);
      this.table.setBackgroundColor(PageTheme.getAccentColor1());
      this.table.setLayoutParams(layoutParams);
      this.table.setOnItemClickListener(this);
      addSubView(this.table);
      
      this.table.reset();
      this.table.setHighlightColor(PageTheme.getAccentColor3());
      this.table.setCellBackground(PageTheme.getAccentColor2());
      // Column widths in pixels add up to 1700; loadLogs relabels tabs 5 and 6 according to the
      // log type.
      this.table.addTab(0, 100, PageTheme.getAccentColor0(), "序号");
      this.table.addTab(1, 200, PageTheme.getAccentColor0(), "车牌号");
      this.table.addTab(2, 250, PageTheme.getAccentColor0(), "刷卡卡号");
      this.table.addTab(3, 400, PageTheme.getAccentColor0(), "刷卡时间");
      this.table.addTab(4, 250, PageTheme.getAccentColor0(), "考勤地点");
      this.table.addTab(5, 200, PageTheme.getAccentColor0(), "结算单号");
      this.table.addTab(6, 300, PageTheme.getAccentColor0(), "趟数");
      this.table.setTextColor(PageTheme.getThemeColor1());
      this.table.prefillRows(); 
    }
    
    public void onDestroy() {
        Log.e("onDestroy", "PageLogc onDestroy ----------------------------------");
        super.onDestroy();
    }


    public void onItemClick(AdapterView parent, View view, int position, long id) {
        showRecord(position);
    }

    protected void onResume() {
        super.onResume();
        System.out.println("onResume \u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009 = ");
    }
}
