/*
 * Runs on the looper of the thread that created it and applies ImageDisp's download states. A
 * negative code shows the movie view. Any other code shows the image view, filled either with the
 * decoded file or with a not-found picture.
 */
package TelveBex.Page.LogCar;

import TelveBex.Page.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ImageDispHandler extends Handler {
	
	final ImageDisp	disp;
	
	ImageDispHandler(ImageDisp disp){
		
		this.disp = disp;
	}
	
	@Override
	public final void handleMessage(Message msg){

		if(msg.what < 0){
			disp.movieView.setVisibility(View.VISIBLE);
			disp.imageView.setVisibility(View.GONE);
		}else{
			disp.imageView.setVisibility(View.VISIBLE);
			disp.movieView.setVisibility(View.GONE);
			
			switch (msg.what) {
			case 0: //下载完成,显示图像
				// decodeFile returns null for an unreadable file, and then the image view keeps
				// whatever it showed before.
				Bitmap bitmap = BitmapFactory.decodeFile(disp.recFile.name);
				if (null != bitmap) {
					disp.imageView.setImageBitmap(bitmap);
				}
				break;
			default: //无效文件
				disp.imageView.setImageResource(R.drawable.jpeg_notfind);
				break;
			}
		}
	}
}
