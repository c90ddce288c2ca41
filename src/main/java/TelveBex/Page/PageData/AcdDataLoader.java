/*
 * Reads live data for up to five units of one device into buffers that are reused across loads. It
 * turns each unit that was read into two text lines, one for temperature and humidity and one for
 * state. Each line gets an icon value at the same list position.
 */
package TelveBex.Page.PageData;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivAcd;

/**
 * 空调采集
 */

public final class AcdDataLoader extends DataLoader {
	// 读取空调数据
	private LivAcd[] liv_acd = null;
	private int devCounter = 0;

	@Override
	public final int load(int devId, int devNum) {
		// The buffers are allocated on the first load only, so later loads overwrite the same
		// objects.
		if (liv_acd == null) {
			liv_acd = new LivAcd[5];
			for (int i = 0; i < 5; i++) {
				liv_acd[i] = new LivAcd();
				liv_acd[i].temp = new float[6];
				liv_acd[i].humd = new float[6];
				liv_acd[i].stat = new char[8];
				liv_acd[i].abmn = new char[32];
			}
		}
		// 空调界面字符串的刷新
		for (int i = 0; i < devNum; i++) {
			devCounter = devNum;
			// 如果读取数据失败，停止循环读取; only the units read are listed.
			if (ClientSdk.getDevLivAcd(devId, i, liv_acd[i]) != 0) {
				// Only units 0 to i-1 are listed; for example, a failed read at i = 2 gives two
				// units and four lines.
				devCounter = i;
				break;
			}
		}
		lines.clear();
		if (liv_acd[0].devid != devId) {
			lines.add("");
			clearValues();
			return 0;
		}
		for (int i = 0; i < devCounter; i++) {
			// Unit i uses icon slots 2i and 2i+1, matching its two lines.
			this.values[i * 2 + 0] = getResourceValue("liv_acd_fval");
			String wind = "空调" + (i + 1) + "  温度："
					+ liv_acd[i].temp[0] + "  湿度："
					+ liv_acd[i].humd[0];
			lines.add(wind);
			this.values[i * 2 + 1] = getResourceValue("liv_acd_stat");
			String air = "空调" + (i + 1) + "  状态："
					+ ((liv_acd[i].open != 0) ? "开" : "关") + "  "
					+ liv_acd[i].eror;
			lines.add(air);
		}
		lines.add("");
		return 0;
	}
}
