/*
 * Base class for the six device pages. Each subclass binds its layout's button ids once, and the
 * shared static table lets the tab host refresh a page's state by device number. A click sends the
 * button's position to ClientSdk.doIfrControl. refreshStatus reads a status block from
 * ClientSdk.getIfrStatus and enables each button from its matching status slot. Both calls take
 * the static currentDevice, which every page shares.
 */
package TelveBex.Page.PageInfr;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DvxIfrStat;

import UiBase.MessageBox;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public abstract class PageInfrAbs extends Activity implements View.OnClickListener
{
   //页面实例
   private static PageInfrAbs[] instances = new PageInfrAbs[6];
   // 当前设备索引
   private static int currentDevice = 0;
   // 记录红外状态
   private DvxIfrStat ifrStatus = null;
   // 按钮个数
   private int buttonCount = 0;
   // 设备类型
   private int deviceIndex = 0;
   // 控制按钮
   private Button[] controlButtons = null;

   //设置当前设备
   public static void setCurrentDevice(int device)
   {
      PageInfrAbs.currentDevice = device;
   }

   //刷新状态显示
   public static void refreshStatus(int device)
   {
      // Unknown pages, and pages not yet created, are ignored without any message.
      if (device < 0 || device >= instances.length)
         return;
      if(instances[device] == null)
         return;
      //初始化状态
      PageInfrAbs instance = instances[device];
      // The status holder is made once per page and then reused. Its 60 slots cover the longest
      // button list, which is 36 on the dvd page.
      if (instance.ifrStatus == null)
      {
         instance.ifrStatus = new DvxIfrStat();
         instance.ifrStatus.stat = new char[60];
      }
      //调用接口
      instance.ifrStatus.type = instance.deviceIndex;
      instance.ifrStatus.dvno = 0;
      // A failing call shows the error but still runs the loop below, which then disables every
      // bound button.
      int result = ClientSdk.getIfrStatus(currentDevice, instance.ifrStatus);
      if (result != 0)
         MessageBox.showError(instance, result);
      //按钮状态
      for (int index = 0; index < instance.buttonCount; index++)
      {
         // An empty slot, bound from a zero id, has no button to change.
         if (instance.controlButtons[index] == null)
            continue;
         // A button is enabled only when its slot is non-zero and the call succeeded. For example,
         // result 0 with stat[2] == '\0' leaves button 2 disabled.
         if (instance.ifrStatus.stat[index] == '\0')
            instance.controlButtons[index].setEnabled(false);
         else if (result == 0)
            instance.controlButtons[index].setEnabled(true);
         else
            instance.controlButtons[index].setEnabled(false);
      }
   }

   //初始化操作按钮
   protected final void bindControls(int device, int[] buttons)
   {
      //判断参数
      if (device < 0 || device >= instances.length)
         return;
      // The page is registered even when buttons is empty. In that case buttonCount stays 0, so
      // refreshStatus changes nothing and onClick finds no match.
      instances[device] = this;
      this.deviceIndex = device;
      if (buttons == null || buttons.length <= 0)
         return;
      //绑定按钮
      this.buttonCount = buttons.length;
      this.controlButtons = new Button[this.buttonCount];
      for (int index = 0; index < this.buttonCount; index++)
      {
         if (buttons[index] == 0)
            this.controlButtons[index] = null;
         else
         {
            // This must run after setContentView, since findViewById searches the layout set
            // there.
            this.controlButtons[index] = (Button)findViewById(buttons[index]);
            this.controlButtons[index].setOnClickListener(this);
         }
      }
   }

   @Override
   public void onClick(View view)
   {
      //判断按钮序号
      int index = -1;
      if (this.controlButtons != null)
         for (int buttonIndex = 0; buttonIndex < this.buttonCount; buttonIndex++)
         {
            if (this.controlButtons[buttonIndex] == null)
               continue;
            if (view.getId() != this.controlButtons[buttonIndex].getId())
               continue;
            index = buttonIndex;
            break;
         }
      if(index >= 0)
      {
         // The button's position in the id array is the command sent. For example, the third fan
         // button (index 2) sends doIfrControl(currentDevice, 3, 0, 2).
         int result = ClientSdk.doIfrControl(currentDevice, deviceIndex, 0, index);
         if (result != 0)
            MessageBox.showError(this, result);
      }
   }

}
