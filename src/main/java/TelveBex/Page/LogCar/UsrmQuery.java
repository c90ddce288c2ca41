/*
 * Provides a text bar with a type button, an edit box and a send button for a PagePubm page. A
 * one-item dialog chooses between 下级广播 (0) and 上级汇报 (1). Confirming the dialog passes that value
 * to the page. Send forwards the typed text and clears the box. setPagePubm must be called before
 * either button is used.
 */
package TelveBex.Page.LogCar;

import TelveBex.Page.PagePubm;
import TelveBex.Page.PageTheme;

import UiBase.FormDialog;
import UiBase.FormListener;
import UiBase.ViewText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 交互面板
 *
 */
public class UsrmQuery extends ViewText implements FormListener, View.OnClickListener {
	
	private FormDialog	selector	= null; 
	private PagePubm	pubm	    = null;

	//构
	public UsrmQuery(Context context) {
		super(context);
		initViews();
	}

	//构
	public UsrmQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	//构
	public UsrmQuery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	//布置界面
	private void initViews(){
		
		this.setOnClickListener(this);
		this.addButton(      "类型", 50004, PageTheme.getThemeColor3(), 0);
		this.addEditText();
		this.addButton(    "发送", 50005, PageTheme.getThemeColor3(), 1);
		
		selector = new FormDialog("交互类型选择", this, getContext());
		selector.addItem(1, 0, "交互类型"); //OPTIONS : 0=下级广播, 1=上级汇报
		selector.addOption(0, 0, "下级广播");
		selector.addOption(0, 1, "上级汇报");
	}
	
	//选项改变时无需处理
	@Override
	public final void onItemChanged(int index) {
	}

	//设置交互页面,发送请求由此面板发送
	public final void setPagePubm(PagePubm page){

		pubm = page;
	}
	
	//响应点击事件
	@Override
	public void onClick(View view) {

		switch(view.getId()){
		case 50004:
			// Only an accepted dialog (result 0) changes the receive type.
			if(selector.show() == 0){
				pubm.setRecvType(selector.getValue(0));
			}
			break;
		case 50005://发送指令
			// The text is passed on before the box is cleared.
			pubm.sendText(this.getText());
			this.clearText();
			break;
		}
	}
}
