/*
 * Reads the analog and digital channels of one device into a buffer held in a static field, so
 * every instance shares it. It lists one line per channel, analog channels first and then digital.
 * Icon values sit at the matching positions.
 */
package TelveBex.Page.PageData;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivAmx;

/**
 * 采集模块
 */
public final class IoDataLoader extends DataLoader {
	/**
	 * 读取传感器数据
	 */
	private static LivAmx liv_amx = null;

	@Override
	public final int load(int devId, int devNum) {
		if (liv_amx == null) {
			liv_amx = new LivAmx();
			liv_amx.aityn = new String[32];
			liv_amx.dityn = new String[32];
			liv_amx.aityp = new char[32];
			liv_amx.dityp = new char[32];
			liv_amx.aival = new float[32];
			liv_amx.dival = new char[32];
		}
		// 新实时数据采集
		if (devNum >= 0 && ClientSdk.getDevLivAmx(devId, liv_amx) != 0) {
			liv_amx.devid = devId + 1;
		}
		lines.clear();
		if (liv_amx.devid == devId) {
			for (int i = 0; i < liv_amx.aichn; i++) {
				// The icon name is built from the type code in hex; for example, type 10 gives
				// "liv_amx_ai_0a". Names with no resource give 0.
				String int_hex = Integer.toHexString(liv_amx.aityp[i]);
				values[i + 0] = this.getResourceValue("liv_amx_ai_0" + int_hex);
				String ain = "通道" + (i + 1) + "  类型：" + liv_amx.aityn[i]
						+ "  数值：" + liv_amx.aival[i];
				lines.add(ain);
			}
			for (int i = 0; i < liv_amx.dichn; i++) {
				String int_hex = Integer.toHexString(liv_amx.dityp[i]);
				// Digital icons follow the analog ones, at index aichn + i.
				values[liv_amx.aichn + i] = this.getResourceValue("liv_amx_di_0"
						+ int_hex);
				// A zero char shows as 关 and any other value as 开.
				String din = (liv_amx.dival[i] == '\0') ? "通道"
						+ (i + 1) + " 类型：" + liv_amx.dityn[i] + " 状态：关"
						: "通道" + (i + 1) + " 类型：" + liv_amx.dityn[i] + " 状态：开";
				lines.add(din);
			}
			lines.add("");
		} else {
			lines.add("");
			clearValues();
		}
		return 0;
	}
}
