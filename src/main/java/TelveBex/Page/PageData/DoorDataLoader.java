/*
 * Reads one live record per device into a reused buffer. When the record's id matches the
 * requested device, it builds two text entries per door: a lock, contact, button and tamper line,
 * and a card line whose reader and door alarm texts come from lookup tables. A failed read shifts
 * the record's id, so only a blank line and zeroed icons are shown.
 */
package TelveBex.Page.PageData;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LivDor;

/**
 * 门禁采集
 */

public final class DoorDataLoader extends DataLoader {

	// 读取门禁数据
	private LivDor liv_dor = null;

	/**
	 * A nonzero flag reads as "有" and zero reads as "无".
	 */
	private static String values(int value) {
		return (value != 0) ? "有" : "无";
	}

	@Override
	public final int load(int devId, int devNum) {
		if (liv_dor == null) {
			liv_dor = new LivDor();
			liv_dor.lflg = new int[4];
			liv_dor.mflg = new int[4];
			liv_dor.aflg = new int[4];
			liv_dor.fflg = new int[4];
			liv_dor.card = new int[4];
			liv_dor.almr = new int[4];
			liv_dor.almd = new int[4];
		}
		if (devNum >= 0) {
			if (ClientSdk.getDevLivDor(devId, liv_dor) != 0) {
				// Setting the id to devId + 1 guarantees the match test below fails.
				liv_dor.devid = devId + 1;
			}
		}
		lines.clear();
		if (liv_dor.devid == devId) {
			for (int i = 0; i < liv_dor.door; i++) {
				// 无刷卡记录时显示为正常
				if (liv_dor.card[i] == 0 && liv_dor.almr[i] == 0) {
					// 11 is the index of "正常" in madr, so a door with no card and no reader code
					// shows as normal.
					liv_dor.almr[i] = 11;
				}
				// Door i uses icon slots 2i and 2i+1.
				this.values[i * 2 + 0] = this.getResourceValue("liv_acd_fval");
				String drot = "门禁" + (i + 1) + "状态：" + "\n";
				{
					// 门禁门磁项
					String dota = (liv_dor.lflg[i] != 0) ? "开" : "关";
					String dotb = values(liv_dor.mflg[i]);
					drot = drot + " 门锁: " + dota + " 门磁: " + dotb;
					// 门禁按键项
					String dotc = values(liv_dor.aflg[i]);
					String dotd = values(liv_dor.fflg[i]);
					drot = drot + " 按键: " + dotc + " 防撬: " + dotd;
				}
				lines.add(drot);
				this.values[i * 2 + 1] = this.getResourceValue("liv_acd_fval");
				String dotf = "门禁" + (i + 1) + "刷卡信息：" + "\n";
				{
					// 门禁刷卡项
					String doth = dotf + "         卡号: " + liv_dor.card[i] + "\n";
					doth = doth + "  读头报警: ";
					int almr;
					String[] madr = new String[] { "刷卡通过", "非法卡", "无权限",
							"密码错", "过期限", "无时限", "常闭未通过", "巡更卡", "",
							"卡加密码进入", "卡加密码错误", "正常" };
					almr = liv_dor.almr[i];
					// Codes outside the table fall back to entry 0; for example, 12 shows "刷卡通过".
					if ((almr < 0) || (almr >= madr.length)) {
						almr = 0;
					}
					doth = doth + madr[almr];
					doth = doth + "\n";
					String[] madd = new String[] { "正常", "消防报警", "取消消防件",
							"强行闯入", "门磁超时", "防撬报警", "按键开门", "超级密码开门",
							"超级密码错", "胁迫码进入" };
					doth = doth + "  门禁报警: ";
					int almd = liv_dor.almd[i];
					if ((almd < 0) || (almd >= madd.length)) {
						almd = 0;
					}
					doth = doth + madd[almd];
					lines.add(doth);
				}
			}
			lines.add("");
		} else {
			lines.add("");
			clearValues();
		}
		return 0;
	}
}
