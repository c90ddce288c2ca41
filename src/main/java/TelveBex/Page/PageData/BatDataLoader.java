package TelveBex.Page.PageData;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivBat;

/**
 * 电池采集
 */

public final class BatDataLoader extends DataLoader {
	// 读取电源管理设备
	private LivBat[] liv_bat = null;
	private int devCounter = 0;

	@Override
	public final int load(int devId, int devNum) {
		if (liv_bat == null) {
			liv_bat = new LivBat[8];
			for (int i = 0; i < 8; i++) {
				liv_bat[i] = new LivBat();
			}
		}
		if (devNum >= 0 && devNum < 8) {
			// A failed read sets devid to devId + 1, so the slot is not shown as this device's.
			if (ClientSdk.getDevLivBat(devId, liv_bat[devNum]) != 0) {
				liv_bat[devNum].devid = devId + 1;
			}
			// devCounter only grows; reading index 2 lists three battery groups.
			if (devNum + 1 > devCounter) {
				devCounter = devNum + 1;
			}
		}
		lines.clear();
		// Only slot 0's devid decides whether any group is shown.
		if (liv_bat[0].devid == devId) {
			// Listing stops at the first slot that holds another device's or a failed read.
			for (int i = 0; i < devCounter && liv_bat[i].devid == devId; i++) {
				this.values[i * 2 + 0] = this.getResourceValue("liv_acd_fval");
				String buy = "电池组" + (i + 1) + "状态参数：" + "\n";
				{
					buy = buy + " 总电压: " + liv_bat[i].volt + "\n";
					buy = buy + "充放电流: " + liv_bat[i].curt + "\n";
					buy = buy + "电池状态: " + liv_bat[i].Stat;
				}
				lines.add(buy);
				this.values[i * 2 + 1] = this.getResourceValue("liv_acd_fval");
				String sell = "电池组" + (i + 1) + "其它参数：" + "\n";
				{
					sell = sell + "环境温度: " + liv_bat[i].temp + "\n";
					sell = sell + "单体数量: " + liv_bat[i].num;
				}
				lines.add(sell);
			}
			lines.add("");
		} else {
			lines.add("");
			clearValues();
		}
		return 0;
	}
}
