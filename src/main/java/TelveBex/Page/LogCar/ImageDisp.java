/*
 * Stacks a movie view and an image view at full size to show a car's recorded file. loadRecord
 * asks ClientSdk to download the file named by car id and time. A background thread then polls the
 * download status every 100 ms for up to 5 s. Each state is posted through ImageDispHandler, which
 * changes the views on the thread that created this view. A negative state shows the movie view, 0
 * decodes the downloaded file into the image view, and any other state shows a not-found picture.
 * recFile is shared by loadRecord, the polling thread and the handler.
 */
package TelveBex.Page.LogCar;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.RecFile;

import UiBase.ViewMovie;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 车载录像与照片显示
 *
 */
public class ImageDisp extends ViewGroup implements Runnable {

	ImageView		imageView = null;
	ViewMovie		movieView = null;
	RecFile		    recFile   = new RecFile();
	
	private Thread	worker	= null;
	private Handler	handler	= new ImageDispHandler(this);

	//构函	
	public ImageDisp(Context context) {
		super(context);
		initViews(context);
	}
	
	//构函	
	public ImageDisp(Context context, AttributeSet set){
		super(context, set);
		initViews(context);
	}
	
	//构函
	public ImageDisp(Context context, AttributeSet set, int defStyle){
		super(context, set, defStyle);
		initViews(context);
	}
	
	//异步通知状态
	private void sendState(int state){
		
		if(handler != null){
			// Message.obtain puts state into the message's what field, which the handler switches
			// on.
			handler.sendMessage(Message.obtain(handler, state));
		}
	}
	
	//构建视图组	
	private void initViews(Context context){
		LayoutParams	layParam;
		
		layParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		movieView = new ViewMovie(context);
		movieView.setLayoutParams(layParam);
		
		imageView = new ImageView(context);
		imageView.setBackgroundColor(0);
		
		movieView.loadMovie();
		// The movie view starts hidden until a negative state arrives.
		movieView.setVisibility(View.GONE);

		addView(movieView);
		// The image view is added last, so it draws above the movie view.
		addView(imageView);
	}
	
	//清除图像
	public final void clearImage(){
		
		imageView.setImageResource(0);
		imageView.setBackgroundColor(0);
	}
	
	//加载文件
	public final void loadRecord(int carid, int rtime){
		int stat;
		
		//下载文件
		recFile.carid = carid;
		recFile.time  = rtime;

		// A nonzero result is reported at once and no polling thread starts.
		stat = ClientSdk.recdFileDwn(recFile, 0);
		if(stat != 0){
			sendState(stat);
		}else{
			// Only one poller runs at a time. A second call while polling reuses the running
			// thread.
			if(worker == null){
				worker = new Thread(this);
				worker.start();
			}
			Log.e("dispSelImage", "dispSelImage   " + recFile.name);
		}
	}
	
	//布置页面
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int				width   = getWidth()    ;
		int				height  = getHeight()   ;
		ViewGroup.LayoutParams params = getLayoutParams();
		
		// Positive layout-param sizes take precedence. FILL_PARENT and WRAP_CONTENT are negative,
		// so they fall back to the measured size.
		if(params.width  > 0){
			width  = params.width;
		}
		if(params.height > 0){
			height = params.height;
		}

		movieView.layout(0, 0, width, height);
		imageView.layout(0, 0, width, height);
	}

	//等待文件下载
	@Override
	public void run() {
		int msLeft  ;
		int dwnStat ;
		
		msLeft  = 0;
		// dwnStat starts at 1, so an interrupt before the first poll reports a positive state and
		// the not-found picture is shown.
		dwnStat = 1  ;
		while(true){
			if(Thread.currentThread().isInterrupted()){
				break;
			}
			
			msLeft += 100;
			try {
				Thread.sleep(100);

				dwnStat = ClientSdk.recdStatDwn();
				// The loop ends on any non-negative status or after 50 polls (5000 ms). On timeout
				// the last negative status is reported.
				if(dwnStat >= 0 || msLeft >= 5000){
					break;
				}
				
				// After the first poll still returns a negative status, -1 is sent once to switch
				// to the movie view.
				if(msLeft == 100){
					sendState(-1);
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				break;
			}
		}
		
		worker.interrupt();
		// Clearing worker lets the next loadRecord start a new poller.
		worker = null   ;
		sendState(dwnStat);
	}
}
