package TelveBex.Page.PageData;

import TelveBex.Page.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据采集抽象类
 * 
 */
public abstract class DataLoader {
	/**
	 * 各行图标资源值
	 */
	protected int[] values = new int[64];
	/**
	 * 文本信息
	 * */
	protected List lines = new ArrayList();

	public abstract int load(int deviceId, int deviceIndex);

	/**
	 * 根据资源名称获得资源值
	 * @param resourceName 资源名称
	 * @return int 资源值
	 */
	protected static int getResourceValue(String resourceName) {
		// The name is looked up as a declared field of R.drawable; null, blank or unknown names and
		// access failures give 0.
		int result = 0;
		if (resourceName != null && !resourceName.trim().equals("")) {
			try {
				Field field = R.drawable.class
						.getDeclaredField(resourceName);
				// For a static field the object argument is ignored.
				result = field.getInt(resourceName);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		return result;
	}

	/**
	 * Returns the live list, so the adapter sees rows that later load calls rebuild.
	 */
	public final List getLines() {
		return this.lines;
	}

	public final void clearValues() {
		for (int i = 0; i < values.length; i++) {
			values[i] = 0;
		}
	}

	/**
	 * Returns the live array, so the adapter sees later icon changes.
	 */
	public final int[] getValues() {
		return this.values;
	}
}
