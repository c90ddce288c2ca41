/*
 * Scan entry page with a scan button and a result box. Clicking scan clears the shared static
 * message and opens PageZcdc, which writes the decoded text back through setLastMessage before it
 * goes back. The message is read only in onCreate, where it is shown as a toast and in the result
 * box when it is not empty.
 */
package TelveBex.Page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

public class PageZcdz extends PageBase implements View.OnClickListener {

    /**
     * Static so the text outlives page instances: PageZcdc writes it, and the next onCreate here
     * reads it.
     */
    private static String lastScanMessage = "";
    private Button scanButton = null;
    private TextView resultView = null;

    public static void setLastMessage(String message) {
        lastScanMessage = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("二维码扫描");
        LayoutParams hParam;
        hParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hParam.setMargins(0, 10, 0, 0);
        scanButton = new Button(this);
        scanButton.setId(50002);
        scanButton.setLayoutParams(hParam);
        scanButton.setTextSize(13);
        scanButton.setTextColor(PageTheme.getThemeColor3());
        scanButton.setText(R.string.zzcd_btn_scan);
        scanButton.setBackgroundResource(R.drawable.sun_btn);
        scanButton.setOnClickListener(this);
        RelativeLayout buttonFrame = new RelativeLayout(this);
        buttonFrame.setId(50001);
        buttonFrame.setGravity(Gravity.CENTER);
        buttonFrame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonFrame.addView(scanButton);

        addWrappedSubView(buttonFrame);

        // Height is a fixed 300 px. resultFrame uses a top margin of 210 so it sits below the scan
        // button row.
        hParam = new LayoutParams(LayoutParams.MATCH_PARENT, 300);
        hParam.setMargins(20, 10, 20, 0);
        resultView = new TextView(this);
        resultView.setTextSize(13);
        resultView.setId(50003);
        resultView.setLayoutParams(hParam);
        resultView.setText(R.string.zzcd_btn_scan);
        resultView.setTextColor(PageTheme.getThemeColor4());
        resultView.setBackgroundColor(Color.WHITE);

        hParam = new LayoutParams(LayoutParams.MATCH_PARENT, 300);
        hParam.setMargins(20, 210, 20, 0);
        RelativeLayout resultFrame = new RelativeLayout(this);
        resultFrame.setId(50003);
        resultFrame.setGravity(Gravity.CENTER);
        resultFrame.setLayoutParams(hParam);
        resultFrame.addView(resultView);

        addSubView(resultFrame);

        // An empty string means there is no result, and the box then keeps the button's label in
        // theme color 4. A result switches the box to black text.
        if (!lastScanMessage.isEmpty()) {
            Toast.makeText(PageZcdz.this, lastScanMessage, Toast.LENGTH_SHORT).show();
            resultView.setTextColor(Color.BLACK);
            resultView.setText(lastScanMessage);
        }
    }

    @Override
    public void onClick(View v) {
        // The base page handles its own clicks first. 50002 is the id given to scanButton.
        super.onClick(v);
        switch (v.getId()) {
            case 50002: {
                // Clearing the message before the push means a scan that returns nothing leaves no
                // old text to show.
                lastScanMessage = "";
                PageStack.pushPage(this, "TelveBex.Page.PageZcdc");
            }
            break;
            default:
                break;
        }
    }

}
