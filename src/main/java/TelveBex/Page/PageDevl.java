/*
 * Shows the devices as a three-level tree of groups, devices and open channels read from
 * ClientSdk, and opens the play page when a channel row is tapped. onCreate builds the tree view,
 * fills it through refreshTree(true) and starts a background thread that polls
 * ClientSdk.refreshLive and posts message 0 to uiHandler. On destroy the current tree is kept in a
 * static field, so the next instance can show it at once without a fetch, until clearSavedTree
 * drops it.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevChan;
import TelveBex.Api.DevGroup;

import UiBase.ViewTree.TreeNode;
import UiBase.ViewTree.TreeView;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/*******************************************************************
*    description:设备列表页面
 */
public class PageDevl extends PageBase implements Runnable, AdapterView.OnItemClickListener {
	TreeView deviceTree = null;
	/**
	 * Reused buffer for each device's channel info; onCreate gives its open and name arrays 4
	 * entries before the first refresh.
	 */
	private DevChan chanInfo = new DevChan();
	/**
	 * Filled by ClientSdk.getDevGrpTab; only the first entries, up to the count it returns, are
	 * read.
	 */
	private DevGroup[] groups = new DevGroup[50];
	private int groupIcon;
	private int deviceIcon;
	private int chanIcon;
	/**
	 * Built with this page as its Runnable, so run() is the loop it executes; it is started once
	 * at the end of onCreate.
	 */
	private Thread refreshThread = new Thread(this);
	private volatile boolean running = false;
	/**
	 * Static so the tree outlives the page: onDestroy stores it and refreshTree(true) restores it
	 * in place of a fresh load.
	 */
	private static List<TreeNode> savedTree = null;
    private Handler uiHandler = new DevlHandler(this);

	/**
	 * With forceFlag set and a saved tree, it only restores that tree. Otherwise it reads the
	 * group table, calls refreshLive on a forced load with at least one group, and adds nodes
	 * group, then device, then channel. Each addNode result serves as the parent for the next
	 * level, and a negative result skips that branch.
	 */
	void refreshTree(boolean forceFlag) {
		if (forceFlag && savedTree != null) {
			deviceTree.setData(savedTree);
			return;
		}
		int i = ClientSdk.getDevGrpTab(groups);
		
		if (forceFlag) {
			if (i > 0)
				ClientSdk.refreshLive();
		}
		
		deviceTree.countItems();
		for (int j = 0; j < i; j++) {
			int k = deviceTree.addNode(-1, " " + groups[j].name, "devgrp", groups[j].grpid, 0, groupIcon);
			if (k >= 0) {
				for (int m = 0; m < groups[j].dinfo.length; m++) {
					int n = deviceTree.addNode(k, " " + groups[j].dinfo[m].name, "device",
							groups[j].dinfo[m].devid, groups[j].dinfo[m].stat, deviceIcon);
					if ((n >= 0) && (groups[j].dinfo[m].chan > 0)
							&& (ClientSdk.getDevChnInf(groups[j].dinfo[m].devid, chanInfo) == 0)) {
						// Channel values count only open channels: with channels 0 and 2 open, the
						// two child nodes carry 0 and 1.
						int cnt = -1;
						for (int x = 0; x < groups[j].dinfo[m].chan; x++) {
							if (chanInfo.open[x] == 0)
								continue;
							cnt++;
							deviceTree.addNode(n, " " + chanInfo.name[x], "devchn", cnt, 0, chanIcon);
						}
					}
				}
			}
		}
		deviceTree.rebuildVisible();
	}

	public static void clearSavedTree() {
		savedTree = null;
	}

	public void onCreate(Bundle save) {
		super.onCreate(save);
		showTitle("设备列表");
		
		this.chanInfo.open = new int[4];
		this.chanInfo.name = new String[4];
		
		groupIcon = R.drawable.dev_tree_grp;
		deviceIcon = R.drawable.dev_tree_dev;
		chanIcon = R.drawable.dev_tree_chan;
		
		deviceTree = new TreeView(this);

		deviceTree.setContext(this);
		deviceTree.setVerticalScrollBarEnabled(false);
		deviceTree.setRowHeight(PageTheme.scaleDp(45)); 
		deviceTree.initView();
		deviceTree.clearSelection();
		deviceTree.setTextColor(PageTheme.getThemeColor1());
		deviceTree.resetTextSize();

		deviceTree.setScrollingCacheEnabled(false);
		deviceTree.setOnItemClickListener(this);
		deviceTree.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
		deviceTree.setDividerHeight(1);

		addWrappedSubView(deviceTree);

		refreshTree(true);
		// Resets the shared device and channel selection to 0, 0 until a channel row is tapped.
		DeviceState.bindDevice(0, 0);
		this.running = true;
		this.refreshThread.start();
	}


	public void onDestroy()  {
		Log.e("onDestroy", "PageDevl onDestroy ----------------------------------");
		// The tree is saved before the polling thread is stopped, so the next instance can restore
		// it.
		savedTree = deviceTree.getData();
		// The polling loop checks this flag each pass; the interrupt ends its sleep at once.
		running = false;
		refreshThread.interrupt();
		PageAlm.reset();
		super.onDestroy();
	}


	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)  {
		TreeNode node = deviceTree.getNode(pos);
		if (node == null) return;
		// Only depth-2 nodes are channels under a device under a group, so group and device rows
		// do nothing here.
		if (node.getDepth() != 2) return;
		
		String groupName = node.getParent().getParent().getLabel();
		String devName = node.getParent().getLabel();
		int devId = node.getParent().getUserValue();
		int chanNum = node.getParent().getChildren().size();
		int index = node.getUserValue();
		
		System.out.println("click node data       :" + node.getUserValue());
		System.out.println("devid = " + devId + " devnm = " + devName + "  grpnm = " + groupName);
		System.out.println("chan  = " + index);

		DeviceState.bindDevice(devId, index);//设定所选的设备,通道,给下一个页面用
		DeviceState.setNames(groupName, devName); 

		PageStack.pushPage(this, "TelveBex.Page.PagePlay"); //去播放一个
	}


	protected void onResume() {
		super.onResume();
		System.out.println("onResume \u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009\u3009 = ");
	}


	/**
	 * Polls once a second. It refreshes every 10th tick, or every tick while the tree is empty,
	 * and posts message 0 only when refreshLive returns nonzero; the handler then rebuilds the
	 * tree on the UI thread.
	 */
	public void run() {
		int i = 0;
		while (true) {
			if ((Thread.currentThread().isInterrupted()) || (!this.running))
				return;
			i++;
			try {
				Thread.sleep(1000L);
				// i grows by one per one-second sleep, so with a non-empty tree the SDK is polled
				// about every 10 seconds; resetting to 0 restarts that count.
				if ((i >= 10) || (deviceTree.getCount() <= 0)) {
					i = 0;
					if (ClientSdk.refreshLive() != 0) {
						if (uiHandler != null)
							uiHandler.sendMessage(Message.obtain(this.uiHandler, 0));
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}



}
