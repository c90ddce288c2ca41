/*
 * Keeps up to five meter records for one device. Each load refreshes only slot devNum and then
 * relists every slot. Each slot gives three entries: phase voltages, phase currents, and total
 * energy with the supply mode.
 */
package TelveBex.Page.PageData;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivAmt;

/**
 * 电表采集
 */

public final class MeterDataLoader extends DataLoader {

	// 读取电度表数据
	private LivAmt[] liv_amt = null;
	private int devCounter = 0;

	@Override
	public final int load(int devId, int devNum) {

		// The buffers are allocated once and reused by every later load.
		if (liv_amt == null) {
			liv_amt = new LivAmt[5];
			for (int i = 0; i < 5; i++) {
				liv_amt[i] = new LivAmt();
				liv_amt[i].rate = new float[4];
				liv_amt[i].volt = new float[4];
				liv_amt[i].curt = new float[4];
				liv_amt[i].papw = new float[4];
				liv_amt[i].pupw = new float[4];
				liv_amt[i].spow = new float[4];
				liv_amt[i].rate = new float[4];
				liv_amt[i].awat = new float[4];
				liv_amt[i].uwat = new float[4];
			}
		}
		/** 电度表界面字符串 */
		if (devNum >= 0 && devNum < 5) {
			// 读取失败时使设备ID不再匹配
			if (ClientSdk.getDevLivAmt(devId, devNum, liv_amt[devNum]) != 0) {
				liv_amt[devNum].devid = devId + 1;
			}
			// devCounter grows to the highest slot seen plus one and never shrinks; loads for
			// slots 0 and 2 give 3.
			if (devNum + 1 > devCounter) {
				devCounter = devNum + 1;
			}
		}
		lines.clear();
		// If slot 0 holds another device or a failed read, nothing is listed and all icons are
		// zeroed.
		if (liv_amt[0].devid == devId) {
			// Listing stops at the first slot that holds another device's or a failed read.
			for (int i = 0; i < devCounter && liv_amt[i].devid == devId; i++) {
				// Slot i uses icon slots 3i to 3i+2, one for each of its three entries.
				this.values[i * 3 + 0] = getResourceValue("liv_acd_fval");
				String wind = "电表" + (i + 1) + "相电压：" + "\n";
				{
					// Phases A to C come from indices 1 to 3; index 0 is not shown.
					wind = wind + "  A相: " + liv_amt[i].volt[1]
							+ "\n";
					wind = wind + "  B相: " + liv_amt[i].volt[2]
							+ "\n";
					wind = wind + "  C相: " + liv_amt[i].volt[3];
				}
				lines.add(wind);
				this.values[i * 3 + 1] = getResourceValue("liv_acd_fval");
				String air = "电表" + (i + 1) + "相电流：" + "\n";
				{
					air = air + "  A相: " + liv_amt[i].curt[1]
							+ "\n";
					air = air + "  B相: " + liv_amt[i].curt[2]
							+ "\n";
					air = air + "  C相: " + liv_amt[i].curt[3];
				}
				lines.add(air);
				this.values[i * 3 + 2] = getResourceValue("liv_acd_fval");
				int w = 0;
				// A mode of 0 reads the energy at index 0, and any other mode reads index 1. The
				// same test picks "油机" or "市电".
				if (liv_amt[i].mode == 0) {
					w = 0;
				} else {
					w = 1;
				}
				String spow = "电表" + (i + 1) + "总电能：" + "\n";
				{
					// 电度表数据的加工处理
					spow = spow + "  有功电能: " + liv_amt[i].awat[w] + "\n";
					spow = spow + "  无功电能: " + liv_amt[i].uwat[w] + "\n";
					spow = spow
							+ "  供电模式: "
							+ (liv_amt[i].mode != 0 ? "油机"
									: "市电");
				}
				lines.add(spow);
			}
			lines.add("");
		} else {
			lines.add("");
			clearValues();
		}
		return 0;
	}
}
