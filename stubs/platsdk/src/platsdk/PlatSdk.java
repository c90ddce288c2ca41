/*
 * Stand-in for the platform SDK (libplatsdk.so) and for the monitoring platform behind it, which
 * can't be had here. stubs/platsdk/platsdk.c forwards each native of TelveBex.Api.ClientSdk and
 * TelveBex.Api.JavaSdk to the static method of the same name and arguments in this class.
 * The platform's users and devices come from platsdk.txt (stubs/platsdk/data), read at
 * PlatSdkInit; what the app stores (local settings, login history) goes under the main path.
 */
package platsdk;

import TelveBex.Api.CarsInf;
import TelveBex.Api.DevAlm;
import TelveBex.Api.DevAlmType;
import TelveBex.Api.DevChan;
import TelveBex.Api.DevGroup;
import TelveBex.Api.DevInfo;
import TelveBex.Api.DvxAcdStat;
import TelveBex.Api.DvxAmxStat;
import TelveBex.Api.DvxDorStat;
import TelveBex.Api.DvxIfrStat;
import TelveBex.Api.GpioInfo;
import TelveBex.Api.InfAinX;
import TelveBex.Api.InfSens;
import TelveBex.Api.JavaSdk;
import TelveBex.Api.LgcInf;
import TelveBex.Api.LgcOpt;
import TelveBex.Api.LivAcd;
import TelveBex.Api.LivAinx;
import TelveBex.Api.LivAmt;
import TelveBex.Api.LivAmx;
import TelveBex.Api.LivBat;
import TelveBex.Api.LivDor;
import TelveBex.Api.LivGps;
import TelveBex.Api.LivSns;
import TelveBex.Api.LocSet;
import TelveBex.Api.LogOpt;
import TelveBex.Api.MsgInf;
import TelveBex.Api.MsgOpt;
import TelveBex.Api.LoginUser;
import TelveBex.Api.PageInf;
import TelveBex.Api.RecFile;
import TelveBex.Api.UsrgInf;

import android.os.Handler;
import android.os.Message;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlatSdk {
	/** Error codes; their texts are in the app's stringsch.ini. */
	public static final int OK = 0, ERR_FAIL = -1, ERR_CONNECT = 1, ERR_USER = 2, ERR_PSWD = 3,
			ERR_LOGIN = 4, ERR_OFFLINE = 5, ERR_CHAN = 6, ERR_NOVIDEO = 7, ERR_PARAM = 8,
			ERR_NONE = 9, ERR_AUTH = 10, ERR_DOWN = 11;
	private static final int MAX_HISTORY = 20;

	private static Handler handler = null;
	private static List<String[]> records = new ArrayList<String[]>();
	private static String mainPath = null;
	private static String serverIp = "";
	private static int serverPort = 0;
	private static String[] user = null;
	private static byte[] displayInfo = null;
	private static byte[] displayFrame = null;
	private static boolean changed = false;
	private static VideoStream stream = null;
	private static PcmSource audio = null;
	private static boolean audioMuted = false;
	private static int talkDevice = 0;
	private static PcmSource talkSource = null;
	private static long talkReceived = 0;
	/** Each camera's PTZ position (pan, tilt, zoom, focus, iris) by "device:slot". */
	private static Map<String, int[]> cameras = new HashMap<String, int[]>();
	private static List<String> ptzCommands = java.util.Collections.synchronizedList(new ArrayList<String>());
	/** The battery group that reported last, by device. */
	private static Map<Integer, Integer> batteryReported = new HashMap<Integer, Integer>();
	/** Each infrared appliance's state by "device:tab": channels on (bits) and the last code. */
	private static Map<String, int[]> appliances = new HashMap<String, int[]>();
	/** Analog input and sensor samples by device, oldest first: time (s), then each channel. */
	private static Map<String, List<double[]>> history = new HashMap<String, List<double[]>>();
	/** Trips: id, car, place, time (s), card, settlement (0: none), trip number, photo (1/0). */
	private static List<int[]> trips = new ArrayList<int[]>();
	/** Messages kept by the platform, newest first, and those not yet read by the logged-in user. */
	private static List<MsgInf> messages = new ArrayList<MsgInf>();
	private static java.util.Deque<MsgInf> inbox = new java.util.ArrayDeque<MsgInf>();
	private static volatile int download = 0;
	/** The platform's alarms, newest first. */
	private static List<DevAlm> alarms = new ArrayList<DevAlm>();

	private PlatSdk() {
	}

	// ---- data file ----

	/** The records of the data file whose first field is kind. */
	static List<String[]> records(String kind) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] rec : records)
			if (rec[0].equals(kind))
				found.add(rec);
		return found;
	}

	private static void loadData() throws IOException {
		if (!records.isEmpty())
			return;
		InputStream in = PlatSdk.class.getClassLoader().getResourceAsStream("platsdk.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#"))
				records.add(line.split("\\|", -1));
		}
		reader.close();
		long now = System.currentTimeMillis() / 1000;
		for (String kind : new String[] { "ain", "sensor" })
			for (String[] h : records(kind.equals("ain") ? "ahist" : "shist")) {
				int devid = n(h, 1), count = n(h, 2);
				List<String[]> chans = of(kind, devid);
				for (int k = count - 1; k >= 0; k--) {
					double[] sample = new double[chans.size() + 1];
					sample[0] = now - 60L * k * n(h, 3);
					for (int i = 0; i < chans.size(); i++) {
						float max = Float.parseFloat(chans.get(i)[5]), min = Float.parseFloat(chans.get(i)[6]);
						sample[i + 1] = (float) (min + (max - min) * (0.5 + 0.35 * Math.sin(k / 4.0 + i)));
					}
					samples(kind, devid).add(sample);
				}
			}
		for (String[] t : records("trips"))
			for (int k = 0; k < n(t, 3); k++)
				trips.add(new int[] { trips.size() + 1, n(t, 1), n(t, 2),
						(int) (now - 60L * (k + 1) * n(t, 4)), 100000 + n(t, 1) * 100 + k,
						k % 3 == 0 ? 0 : 5000 + k, k + 1, k % n(t, 5) == 0 ? 1 : 0 });
		for (String[] a : records("alarm"))
			alarms.add(0, alarm(n(a, 1), n(a, 2), n(a, 3),
					(int) (now - 60L * n(a, 4)), a[5].equals("-") ? Float.MAX_VALUE : f(a, 5),
					a[6].equals("-") ? Float.MAX_VALUE : f(a, 6)));
	}

	/** An alarm of a device, filled in from the device, its group and the alarm type. */
	static DevAlm alarm(int devid, int chan, int type, int time, float value, float limit) {
		String[] dev = device(devid);
		DevAlm alm = new DevAlm();
		alm.devid = devid;
		alm.chan = chan;
		alm.chsb = -1;
		alm.stat = -1;
		alm.num = 1;
		alm.time = alm.start = time;
		alm.type = type;
		alm.tnam = "";
		for (String[] t : records("almtype"))
			if (n(t, 1) == type)
				alm.tnam = t[2];
		alm.name = dev[3];
		for (String[] g : records("group"))
			if (g[1].equals(dev[2]))
				alm.gnam = g[2];
		alm.addr = "";
		alm.fval = value;
		alm.fref = limit;
		alm.fnam = "";
		alm.funt = "";
		alm.memo = "";
		return alm;
	}

	/** The records of kind whose second field is the device id. */
	static List<String[]> of(String kind, int devid) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] rec : records(kind))
			if (n(rec, 1) == devid)
				found.add(rec);
		return found;
	}

	/** The record of kind for the device whose third field is index, or null. */
	static String[] item(String kind, int devid, int index) {
		for (String[] rec : of(kind, devid))
			if (n(rec, 2) == index)
				return rec;
		return null;
	}

	static String[] device(int devid) {
		List<String[]> found = of("device", devid);
		return found.isEmpty() ? null : found.get(0);
	}

	static boolean online(int devid) {
		String[] dev = device(devid);
		return dev != null && dev[4].equals("1");
	}

	static String readText(File file) throws IOException {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void writeText(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		out.write(text);
		out.close();
	}

	static File mainFile(String name) {
		return new File(mainPath, name);
	}

	// ---- device side: the platform tells the app of a change ----

	/** Posts an SDKMSG_* to the JavaSdk handler given at JavaSdkInit. */
	static void post(int what, int devid, int value) {
		if (handler != null)
			Message.obtain(handler, what, devid, value).sendToTarget();
	}

	/** A device goes on or off line; the next RefreshLive answers "changed". */
	public static synchronized void setOnline(int devid, boolean on) {
		device(devid)[4] = on ? "1" : "0";
		changed = true;
		if (!on && stream != null && stream.devid == devid) {
			stream.stop();
			stream = null;
		}
	}

	static List<double[]> samples(String kind, int devid) {
		String key = kind + ":" + devid;
		if (!history.containsKey(key))
			history.put(key, new ArrayList<double[]>());
		return history.get(key);
	}

	/** Keeps the current values of the device's channels of kind (value field) as a sample. */
	private static void keepSample(String kind, int devid, int field) {
		List<String[]> chans = of(kind, devid);
		double[] sample = new double[chans.size() + 1];
		sample[0] = System.currentTimeMillis() / 1000;
		for (int i = 0; i < chans.size(); i++)
			sample[i + 1] = Float.parseFloat(chans.get(i)[field]);
		synchronized (history) {
			samples(kind, devid).add(sample);
		}
	}

	/** Another user of the platform broadcasts a message. */
	public static void userMessage(int userid, String text) {
		keepMessage(1, userid, 0, 0, "", text);
	}

	/** Another user of the platform sends a message to one user (dstid, named dstnm). */
	public static void userMessage(int userid, int dstid, String dstnm, String text) {
		keepMessage(3, userid, 0, dstid, dstnm, text);
	}

	private static void keepMessage(int type, int srcid, int dgpid, int dstid, String dstnm, String text) {
		MsgInf msg = new MsgInf();
		msg.mtime = (int) (System.currentTimeMillis() / 1000);
		msg.mtype = type;
		msg.srcid = srcid;
		msg.dgpid = dgpid;
		msg.dstid = dstid;
		msg.dstnm = dstnm;
		msg.mdata = text;
		msg.usrnm = "";
		for (String[] u : records("user"))
			if (n(u, 1) == srcid)
				msg.usrnm = u[2];
		synchronized (messages) {
			messages.add(0, msg);
			// broadcasts reach every user, the sender too; a user's message reaches that user
			if (user != null && (type == 1 || (type == 3 && dstid == UserIdGet()))) {
				inbox.add(msg);
				post(JavaSdk.SDKMSG_MSG, srcid, 0);
			}
		}
	}

	/** A device raises an alarm (value and limit Float.MAX_VALUE when it reads none). */
	public static void raiseAlarm(int devid, int chan, int type, float value, float limit) {
		synchronized (alarms) {
			alarms.add(0, alarm(devid, chan, type, (int) (System.currentTimeMillis() / 1000), value, limit));
		}
		post(JavaSdk.SDKMSG_ALM, devid, type);
	}

	/** A device moves to a new position. */
	public static void moveDevice(int devid, float lat, float lon) {
		String[] dev = device(devid);
		dev[5] = String.valueOf(lat);
		dev[6] = String.valueOf(lon);
		post(JavaSdk.SDKMSG_GPS, devid, 0);
	}

	/** A device reports new live data: field of the acd, amt, bat or door record of that unit. */
	public static void setLive(String kind, int devid, int unit, int field, String value) {
		item(kind, devid, unit)[field] = value;
		switch (kind) {
		case "acd": post(JavaSdk.SDKMSG_ACD, devid, of("acd", devid).size()); break;
		case "amt": post(JavaSdk.SDKMSG_AMT, devid, unit); break;
		case "bat": batteryReported.put(devid, unit); post(JavaSdk.SDKMSG_BAT, devid, unit); break;
		default: post(JavaSdk.SDKMSG_DOR, devid, 0); break;
		}
	}

	/** An infrared appliance's state: channels on (bit n: channel n) and the last code applied. */
	public static int[] applianceState(int devid, int tab) {
		return appliance(devid, tab).clone();
	}

	/** A GPIO point of a device changes its state. */
	public static void setGpio(int devid, int point, int stat) {
		item("gpio", devid, point)[4] = String.valueOf(stat);
		post(JavaSdk.SDKMSG_GIO, devid, point);
	}

	/** An analog input of a device reads a new value. */
	public static void setAnalog(int devid, int index, float value) {
		item("ain", devid, index)[7] = String.valueOf(value);
		keepSample("ain", devid, 7);
		post(JavaSdk.SDKMSG_AMX, devid, index);
	}

	/** A sensor of a device reads a new value. */
	public static void setSensor(int devid, int index, float value) {
		item("sensor", devid, index)[8] = String.valueOf(value);
		keepSample("sensor", devid, 8);
		post(JavaSdk.SDKMSG_SNS, devid, index);
	}

	/** What a camera was told (device:slot:action, oldest first) and where it points now. */
	public static List<String> ptzCommands() {
		return ptzCommands;
	}

	public static int[] ptzPosition(int devid, int slot) {
		return camera(devid, slot).clone();
	}

	/** Frames sent by the playing channel (0 when none plays), and PCM bytes heard from the app. */
	public static int framesSent() {
		VideoStream s = stream;
		return s == null ? 0 : s.frames;
	}

	public static long talkReceived() {
		return talkReceived;
	}

	public static boolean audioMuted() {
		return audioMuted;
	}

	// ---- JavaSdk natives ----

	public static int JavaSdkInit(Handler javaSdk) {
		handler = javaSdk;
		return OK;
	}

	// ---- ClientSdk natives ----

	public static int PlatSdkInit() {
		try {
			loadData();
		} catch (IOException e) {
			return ERR_FAIL;
		}
		return OK;
	}

	public static int PlatSdkExit() {
		user = null;
		return OK;
	}

	/** Also writes the map page that client.xml names beside it as Resource/mapshow.html. */
	public static int SetMainPath(String main, String temp) {
		mainPath = main;
		new File(main).mkdirs();
		try {
			Matcher map = Pattern.compile("<map\\s+page=\"(\\w+)\"").matcher(readText(mainFile("Resource/client.xml")));
			if (map.find())
				java.nio.file.Files.copy(mainFile("Resource/" + map.group(1)).toPath(), mainFile("Resource/mapshow.html").toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			return ERR_FAIL;
		}
		return OK;
	}

	public static int SetServer(String ip, int port) {
		serverIp = ip;
		serverPort = port;
		return OK;
	}

	public static int UserLogin(String name, String pswd) {
		user = null;
		String[] server = records("server").get(0);
		if (!server[1].equals(serverIp) || n(server, 2) != serverPort)
			return ERR_CONNECT;
		for (String[] rec : records("user")) {
			if (rec[2].equals(name)) {
				if (!rec[3].equals(pswd))
					return ERR_PSWD;
				user = rec;
				addHistory(name, pswd);
				return OK;
			}
		}
		return ERR_USER;
	}

	public static int UserIdGet() {
		return (user == null) ? 0 : n(user, 1);
	}

	public static int UserLogout() {
		user = null;
		return OK;
	}

	private static int auth(String right) {
		if (user == null)
			return ERR_LOGIN;
		for (String r : user[4].split(","))
			if (r.equals(right))
				return OK;
		return ERR_AUTH;
	}

	public static int UsrCmnAuth() {
		return auth("cmn");
	}

	public static int UsrCarAuth() {
		return auth("car");
	}

	public static int UsrPtzAuth() {
		return auth("ptz");
	}

	public static int TalkAuth() {
		return auth("talk");
	}

	// Local settings: <main path>/localset.properties, first filled from client.xml's localset.
	public static int GetLocalSet(LocSet set) {
		try {
			Properties props = new Properties();
			File file = mainFile("localset.properties");
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				props.load(in);
				in.close();
			} else {
				Matcher tag = Pattern.compile("<localset([^>]*)>").matcher(readText(mainFile("Resource/client.xml")));
				if (!tag.find())
					return ERR_FAIL;
				Matcher attr = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(tag.group(1));
				while (attr.find())
					props.setProperty(attr.group(1), attr.group(2));
			}
			for (Field f : LocSet.class.getFields()) {
				String value = props.getProperty(f.getName(), "0");
				if (f.getType() == int.class)
					f.setInt(set, Integer.parseInt(value));
				else
					f.setFloat(set, Float.parseFloat(value));
			}
			return OK;
		} catch (Exception e) {
			return ERR_FAIL;
		}
	}

	public static int SetLocalSet(LocSet set) {
		try {
			Properties props = new Properties();
			for (Field f : LocSet.class.getFields())
				props.setProperty(f.getName(), String.valueOf(f.get(set)));
			FileOutputStream out = new FileOutputStream(mainFile("localset.properties"));
			props.store(out, "local settings");
			out.close();
			return OK;
		} catch (Exception e) {
			return ERR_FAIL;
		}
	}

	// Login history: <main path>/loginhis.txt, newest first, one line a server, port and user.
	private static List<String[]> history() {
		List<String[]> list = new ArrayList<String[]>();
		try {
			File file = mainFile("loginhis.txt");
			if (file.exists())
				for (String line : readText(file).split("\n"))
					if (!line.isEmpty())
						list.add(line.split("\\|", -1));
		} catch (IOException e) {
			// no history
		}
		return list;
	}

	private static void addHistory(String name, String pswd) {
		List<String[]> list = history();
		StringBuilder text = new StringBuilder(serverIp + "|" + serverPort + "|" + name + "|" + pswd + "\n");
		int count = 1;
		for (String[] h : list) {
			boolean same = h[0].equals(serverIp) && h[1].equals(String.valueOf(serverPort)) && h[2].equals(name);
			if (!same && count++ < MAX_HISTORY)
				text.append(String.join("|", h)).append('\n');
		}
		try {
			writeText(mainFile("loginhis.txt"), text.toString());
		} catch (IOException e) {
			// the login stands without history
		}
	}

	public static int GetLoginHis(LoginUser[] users, int max) {
		List<String[]> list = history();
		int count = Math.min(Math.min(max, users.length), list.size());
		for (int i = 0; i < count; i++) {
			String[] h = list.get(i);
			if (users[i] == null)
				users[i] = new LoginUser();
			users[i].serv = h[0];
			users[i].port = n(h, 1);
			users[i].user = h[2];
			users[i].pswd = h[3];
		}
		return count;
	}

	/** The text of an error code, from <main path>/Resource/stringsch.ini. */
	public static String GetError(int code) {
		try {
			for (String line : readText(mainFile("Resource/stringsch.ini")).split("\r?\n"))
				if (line.startsWith(code + "="))
					return line.substring(line.indexOf('=') + 1);
		} catch (IOException e) {
			// fall through
		}
		return "错误 " + code;
	}

	public static String Version() {
		return "PlatSdk 1.0 (stand-in)";
	}

	// ---- devices ----

	public static synchronized int RefreshLive() {
		boolean was = changed;
		changed = false;
		return was ? 1 : 0;
	}

	public static synchronized int GetDevGrpTab(DevGroup[] groups) {
		List<String[]> all = records("group");
		int count = Math.min(all.size(), groups.length);
		for (int i = 0; i < count; i++) {
			String[] g = all.get(i);
			if (groups[i] == null)
				groups[i] = new DevGroup();
			groups[i].grpid = n(g, 1);
			groups[i].name = g[2];
			List<DevInfo> devices = new ArrayList<DevInfo>();
			for (String[] d : records("device")) {
				if (!d[2].equals(g[1]))
					continue;
				DevInfo info = new DevInfo();
				info.devid = n(d, 1);
				info.grpid = groups[i].grpid;
				info.name = d[3];
				info.stat = n(d, 4);
				info.lat = f(d, 5);
				info.lon = f(d, 6);
				info.chan = of("chan", info.devid).size();
				devices.add(info);
			}
			groups[i].dinfo = devices.toArray(new DevInfo[0]);
		}
		return count;
	}

	public static int GetDevChnInf(int devid, DevChan chn) {
		String[] dev = device(devid);
		if (dev == null)
			return ERR_PARAM;
		List<String[]> chans = of("chan", devid);
		chn.devid = devid;
		chn.grpid = n(dev, 2);
		chn.chan = Math.min(chans.size(), chn.open.length);
		chn.vchn = 0;
		for (int i = 0; i < chn.chan; i++) {
			chn.name[i] = chans.get(i)[3];
			chn.open[i] = Integer.parseInt(chans.get(i)[4]);
			chn.vchn += chn.open[i];
		}
		return OK;
	}

	public static int GetDevLivGps(int devid, LivGps gps) {
		String[] dev = device(devid);
		if (dev == null)
			return ERR_PARAM;
		gps.gpsid = devid;
		gps.time = (int) (System.currentTimeMillis() / 1000);
		gps.locate = 1;
		gps.lat = f(dev, 5);
		gps.lon = f(dev, 6);
		return OK;
	}

	// ---- control panels: arming, GPIO, analog inputs, sensors ----

	public static int GetAlmEnable(int devid) {
		List<String[]> arm = of("arm", devid);
		return arm.isEmpty() ? ERR_FAIL : Integer.parseInt(arm.get(0)[2]);
	}

	public static int SetAlmEnable(int devid, int mode) {
		List<String[]> arm = of("arm", devid);
		if (arm.isEmpty() || mode < 0 || mode > 2)
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		arm.get(0)[2] = String.valueOf(mode);
		return OK;
	}

	public static int GpioStatGet(int devid, GpioInfo[] infos, int nums) {
		List<String[]> points = of("gpio", devid);
		int count = Math.min(points.size(), Math.min(nums, infos.length));
		for (int i = 0; i < count; i++) {
			String[] p = points.get(i);
			if (infos[i] == null)
				infos[i] = new GpioInfo();
			infos[i].name = p[3];
			infos[i].stat = n(p, 4);
			infos[i].open = n(p, 5);
		}
		return count;
	}

	public static int GpioStatNew(int devid, GpioInfo[] infos, int nums) {
		return GpioStatGet(devid, infos, nums);
	}

	public static int GpioStatSet(int devid, int point, int stat) {
		String[] p = item("gpio", devid, point);
		if (p == null || p[5].equals("0"))
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		p[4] = String.valueOf(stat);
		return OK;
	}

	public static int GetDevInfAix(int devid, InfAinX inf) {
		List<String[]> inputs = of("ain", devid);
		if (inputs.isEmpty())
			return ERR_NONE;
		inf.devid = devid;
		inf.aichn = Math.min(inputs.size(), inf.ainam.length);
		for (int i = 0; i < inf.aichn; i++) {
			String[] a = inputs.get(i);
			inf.ainam[i] = a[3];
			inf.aiunt[i] = a[4];
			inf.almax[i] = f(a, 5);
			inf.almin[i] = f(a, 6);
			inf.aival[i] = f(a, 7);
			inf.aiopn[i] = n(a, 8);
		}
		return OK;
	}

	public static int GetDevLivAmx(int devid, LivAmx liv) {
		List<String[]> inputs = of("ain", devid);
		if (inputs.isEmpty())
			return ERR_NONE;
		liv.devid = devid;
		liv.atime = (int) (System.currentTimeMillis() / 1000);
		liv.aichn = Math.min(inputs.size(), liv.aival.length);
		for (int i = 0; i < liv.aichn; i++) {
			String[] a = inputs.get(i);
			liv.aityn[i] = a[3];
			liv.aityp[i] = (char) 1;
			liv.aival[i] = f(a, 7);
		}
		List<String[]> digital = of("din", devid);
		liv.dichn = Math.min(digital.size(), liv.dival.length);
		for (int i = 0; i < liv.dichn; i++) {
			liv.dityn[i] = digital.get(i)[3];
			liv.dityp[i] = (char) Integer.parseInt(digital.get(i)[4]);
			liv.dival[i] = (char) Integer.parseInt(digital.get(i)[5]);
		}
		return OK;
	}

	public static int GetDevInfSns(int devid, InfSens inf) {
		List<String[]> sensors = of("sensor", devid);
		if (sensors.isEmpty())
			return ERR_NONE;
		inf.devid = devid;
		inf.schan = Math.min(sensors.size(), inf.sname.length);
		for (int i = 0; i < inf.schan; i++) {
			String[] a = sensors.get(i);
			inf.sname[i] = a[3];
			inf.sunit[i] = a[4];
			inf.valmax[i] = f(a, 5);
			inf.valmin[i] = f(a, 6);
			inf.stype[i] = n(a, 7);
			inf.value[i] = f(a, 8);
		}
		return OK;
	}

	public static int GetDevLivSns(int devid, LivSns liv) {
		List<String[]> sensors = of("sensor", devid);
		if (sensors.isEmpty())
			return ERR_NONE;
		liv.devid = devid;
		liv.stime = (int) (System.currentTimeMillis() / 1000);
		liv.schan = Math.min(sensors.size(), liv.value.length);
		for (int i = 0; i < liv.schan; i++) {
			liv.stype[i] = Integer.parseInt(sensors.get(i)[7]);
			liv.value[i] = Float.parseFloat(sensors.get(i)[8]);
		}
		return OK;
	}

	// ---- live data and device control ----

	private static float f(String[] rec, int field) {
		return Float.parseFloat(rec[field]);
	}

	private static int n(String[] rec, int field) {
		return Integer.parseInt(rec[field]);
	}

	public static int GetDevLivAcd(int devid, int chipid, LivAcd liv) {
		String[] a = item("acd", devid, chipid);
		if (a == null)
			return ERR_NONE;
		liv.devid = devid;
		liv.num = chipid;
		liv.time = (int) (System.currentTimeMillis() / 1000);
		liv.temp[0] = f(a, 3);
		liv.humd[0] = f(a, 4);
		liv.open = n(a, 5);
		liv.eror = "正常";
		return OK;
	}

	public static int GetDevLivAmt(int devid, int chipid, LivAmt liv) {
		String[] a = item("amt", devid, chipid);
		if (a == null)
			return ERR_NONE;
		liv.devid = devid;
		liv.chan = chipid;
		liv.time = (int) (System.currentTimeMillis() / 1000);
		for (int i = 1; i <= 3; i++) {
			liv.volt[i] = f(a, 2 + i);
			liv.curt[i] = f(a, 5 + i);
		}
		liv.mode = n(a, 11);
		liv.awat[liv.mode] = f(a, 9);
		liv.uwat[liv.mode] = f(a, 10);
		return OK;
	}

	/** The battery group that reported last (the first one before any report). */
	public static int GetDevLivBat(int devid, LivBat liv) {
		Integer unit = batteryReported.get(devid);
		String[] b = item("bat", devid, unit == null ? 0 : unit);
		if (b == null)
			return ERR_NONE;
		liv.devid = devid;
		liv.grop = n(b, 2);
		liv.time = (int) (System.currentTimeMillis() / 1000);
		liv.volt = f(b, 3);
		liv.curt = f(b, 4);
		liv.temp = f(b, 5);
		liv.num = n(b, 6);
		liv.Stat = b[7];
		return OK;
	}

	public static int GetDevLivDor(int devid, LivDor liv) {
		List<String[]> doors = of("door", devid);
		if (doors.isEmpty())
			return ERR_NONE;
		liv.devid = devid;
		liv.time = (int) (System.currentTimeMillis() / 1000);
		liv.door = Math.min(doors.size(), liv.lflg.length);
		for (int i = 0; i < liv.door; i++) {
			String[] d = doors.get(i);
			liv.lflg[i] = n(d, 3);
			liv.mflg[i] = n(d, 4);
			liv.aflg[i] = n(d, 5);
			liv.fflg[i] = n(d, 6);
			liv.card[i] = n(d, 7);
			liv.almr[i] = n(d, 8);
			liv.almd[i] = n(d, 9);
		}
		return OK;
	}

	/** The open flags (field) of the device's records of kind, at most max of them. */
	private static int readOpen(String kind, int devid, int field, int[] open) {
		List<String[]> recs = of(kind, devid);
		int count = Math.min(recs.size(), open.length);
		for (int i = 0; i < count; i++)
			open[i] = n(recs.get(i), field);
		return count;
	}

	/** Sets the open flags (field) of the first count records of kind from values. */
	private static int writeOpen(String kind, int devid, int field, int count, int[] values) {
		List<String[]> recs = of(kind, devid);
		if (recs.isEmpty() || count < 0 || count > recs.size() || count > values.length)
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		for (int i = 0; i < count; i++)
			recs.get(i)[field] = values[i] != 0 ? "1" : "0";
		return OK;
	}

	public static int GetAcdStatus(int devid, DvxAcdStat stat) {
		stat.chan = readOpen("acd", devid, 5, stat.open);
		return OK;
	}

	public static int DoAcdControl(int devid, int chipid, int[] open) {
		return writeOpen("acd", devid, 5, chipid, open);
	}

	public static int GetAmxStatus(int devid, DvxAmxStat stat) {
		stat.chan = readOpen("amxout", devid, 4, stat.open);
		for (int i = 0; i < stat.chan; i++) {
			stat.link[i] = 1;
			stat.type[i] = item("amxout", devid, i)[3];
		}
		return OK;
	}

	public static int DoAmxControl(int devid, int devn, int[] open) {
		return writeOpen("amxout", devid, 4, devn, open);
	}

	public static int GetDorStatus(int devid, DvxDorStat stat) {
		stat.chan = readOpen("door", devid, 3, stat.open);
		return OK;
	}

	public static int DoDorControl(int devid, int dochn, int[] open) {
		return writeOpen("door", devid, 3, dochn, open);
	}

	private static int[] appliance(int devid, int tab) {
		String key = devid + ":" + tab;
		if (!appliances.containsKey(key))
			appliances.put(key, new int[] { 0, -1 });
		return appliances.get(key);
	}

	/** Marks the buttons learned for the device's appliance of that tab (stat.type). */
	public static int GetIfrStatus(int devid, DvxIfrStat stat) {
		String[] ifr = item("ifr", devid, stat.type);
		for (int i = 0; i < stat.stat.length; i++)
			stat.stat[i] = (ifr != null && i < ifr[3].length() && ifr[3].charAt(i) == '1') ? '1' : '\0';
		stat.devn = devid;
		return OK;
	}

	/** Sends a learned code: codes 2n and 2n+1 switch channel n of curtains and lamps on and off,
	 *  codes 0 and 1 the others' power; every code is kept as the last one. */
	public static int DoIfrControl(int devid, int tab, int dvno, int code) {
		String[] ifr = item("ifr", devid, tab);
		if (ifr == null || code < 0 || code >= ifr[3].length() || ifr[3].charAt(code) != '1')
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		int[] state = appliance(devid, tab);
		if (code < 2 || tab == 1 || tab == 4) {
			int bit = 1 << (code / 2);
			state[0] = (code % 2 == 0) ? state[0] | bit : state[0] & ~bit;
		}
		state[1] = code;
		return OK;
	}

	// ---- alarms ----

	static <T> void copyFields(Class<T> cls, T from, T to) {
		try {
			for (Field f : cls.getFields())
				f.set(to, f.get(from));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static DevAlm[] fill(List<DevAlm> found, DevAlm[] out, int from, int count) {
		for (int i = 0; i < count; i++) {
			if (out[i] == null)
				out[i] = new DevAlm();
			copyFields(DevAlm.class, found.get(from + i), out[i]);
		}
		return out;
	}

	public static int GetDevAlmInf(int devid, DevAlm alm) {
		synchronized (alarms) {
			for (DevAlm a : alarms)
				if (a.devid == devid) {
					copyFields(DevAlm.class, a, alm);
					return OK;
				}
		}
		return ERR_NONE;
	}

	public static int GetAlarmType(DevAlmType[] types) {
		List<String[]> all = records("almtype");
		int count = Math.min(all.size() + 1, types.length);
		for (int i = 0; i < count; i++) {
			if (types[i] == null)
				types[i] = new DevAlmType();
			types[i].type = (i == 0) ? 0 : Integer.parseInt(all.get(i - 1)[1]);
			types[i].tnam = (i == 0) ? "全部类型" : all.get(i - 1)[2];
		}
		return count;
	}

	/** The newest alarms kept, of one device (0: all). */
	public static int LocAlmPageGet(int devid, DevAlm[] alms, int nums) {
		List<DevAlm> found = new ArrayList<DevAlm>();
		synchronized (alarms) {
			for (DevAlm a : alarms)
				if (devid == 0 || a.devid == devid)
					found.add(a);
		}
		int count = Math.min(found.size(), Math.min(nums, alms.length));
		fill(found, alms, 0, count);
		return count;
	}

	/** One page (0-based) of the alarms in the time range, of a group, device and type (0: all). */
	public static int LogAlmPageGet(LogOpt opt, DevAlm[] alms, int nums, PageInf page) {
		List<DevAlm> found = new ArrayList<DevAlm>();
		synchronized (alarms) {
			for (DevAlm a : alarms) {
				String[] dev = device(a.devid);
				if (a.time >= opt.stime && a.time <= opt.etime && (opt.devid == 0 || a.devid == opt.devid)
						&& (opt.type == 0 || a.type == opt.type) && (opt.grpid == 0 || dev[2].equals(String.valueOf(opt.grpid))))
					found.add(a);
			}
		}
		return page(found.size(), Math.min(nums, alms.length), opt.pagno, page, (from, count) -> fill(found, alms, from, count));
	}

	/** The device's samples of kind in the time range (both 0: all), one a bucket of minutes
	 *  when sampled (0: every one). */
	private static List<double[]> logged(String kind, LogOpt opt, int minutes) {
		List<double[]> found = new ArrayList<double[]>();
		long bucket = -1;
		synchronized (history) {
			for (double[] s : samples(kind, opt.devid)) {
				long t = (long) s[0];
				boolean inRange = (opt.stime == 0 && opt.etime == 0) || (t >= opt.stime && t <= opt.etime);
				if (inRange && (minutes <= 0 || t / (60L * minutes) != bucket)) {
					found.add(s);
					bucket = (minutes <= 0) ? -1 : t / (60L * minutes);
				}
			}
		}
		return found;
	}

	private static int logAinx(LogOpt opt, LivAinx[] out, int nums, PageInf page, int minutes) {
		List<double[]> found = logged("ain", opt, minutes);
		return page(found.size(), Math.min(nums, out.length), opt.pagno, page, (from, count) -> {
			for (int i = 0; i < count; i++) {
				double[] s = found.get(from + i);
				if (out[i] == null)
					out[i] = new LivAinx();
				out[i].devid = opt.devid;
				out[i].atime = (int) s[0];
				out[i].achan = s.length - 1;
				out[i].atype = new int[32];
				out[i].value = new float[32];
				for (int c = 0; c < s.length - 1; c++)
					out[i].value[c] = (float) s[c + 1];
			}
		});
	}

	private static int logSens(LogOpt opt, LivSns[] out, int nums, PageInf page, int minutes) {
		List<double[]> found = logged("sensor", opt, minutes);
		List<String[]> sensors = of("sensor", opt.devid);
		return page(found.size(), Math.min(nums, out.length), opt.pagno, page, (from, count) -> {
			for (int i = 0; i < count; i++) {
				double[] s = found.get(from + i);
				if (out[i] == null)
					out[i] = new LivSns();
				out[i].devid = opt.devid;
				out[i].stime = (int) s[0];
				out[i].schan = s.length - 1;
				out[i].stype = new int[64];
				out[i].value = new float[64];
				for (int c = 0; c < s.length - 1; c++) {
					out[i].stype[c] = Integer.parseInt(sensors.get(c)[7]);
					out[i].value[c] = (float) s[c + 1];
				}
			}
		});
	}

	public static int LogAixPageGet(LogOpt opt, LivAinx[] out, int nums, PageInf page) {
		return logAinx(opt, out, nums, page, 0);
	}

	/** Sampled: one sample a bucket of opt.param minutes. */
	public static int LogAxiPageGet(LogOpt opt, LivAinx[] out, int nums, PageInf page) {
		return logAinx(opt, out, nums, page, opt.param);
	}

	public static int LogSnsPageGet(LogOpt opt, LivSns[] out, int nums, PageInf page) {
		return logSens(opt, out, nums, page, 0);
	}

	public static int LogSsiPageGet(LogOpt opt, LivSns[] out, int nums, PageInf page) {
		return logSens(opt, out, nums, page, opt.param);
	}

	/** Fills PageInf for page pagno of total records, size a page, and hands on the page's range. */
	static int page(int total, int size, int pagno, PageInf page, java.util.function.BiConsumer<Integer, Integer> fill) {
		page.recnm = total;
		page.pagnm = (total + size - 1) / size;
		if (pagno == -1)
			pagno = Math.max(page.pagnm - 1, 0);
		page.pagno = pagno;
		page.itmnm = 0;
		if (pagno < 0 || (pagno >= page.pagnm && total > 0))
			return ERR_PARAM;
		page.itmnm = Math.min(size, total - pagno * size);
		fill.accept(pagno * size, page.itmnm);
		return OK;
	}

	// ---- messages ----

	public static int PlatMesgDev(int grpid, int devid, String title, String text) {
		if (user == null)
			return ERR_LOGIN;
		keepMessage(6, UserIdGet(), grpid, devid, title, text);
		return OK;
	}

	public static int PlatMesgBrt(String text) {
		if (user == null)
			return ERR_LOGIN;
		keepMessage(1, UserIdGet(), 0, 0, "", text);
		return OK;
	}

	/** A report to the platform above. */
	public static int PlatMesgRpt(String text) {
		if (user == null)
			return ERR_LOGIN;
		keepMessage(2, UserIdGet(), 0, 0, "", text);
		return OK;
	}

	/** The oldest message not yet read. */
	public static int PlatMesgGet(MsgInf msg) {
		MsgInf next;
		synchronized (messages) {
			next = inbox.poll();
		}
		if (next == null)
			return ERR_NONE;
		copyFields(MsgInf.class, next, msg);
		return OK;
	}

	/** A page of the kept messages, newest first (pagno 1 or below: the newest page), of a type
	 *  (-1: all) sent by srcid or to dstid (broadcasts too), when given. */
	public static int PlatMsgPage(MsgOpt opt, MsgInf[] out, int nums, PageInf page) {
		List<MsgInf> found = new ArrayList<MsgInf>();
		synchronized (messages) {
			for (MsgInf m : messages) {
				boolean who = (opt.srcid <= 0 && opt.dstid <= 0) || (opt.srcid > 0 && m.srcid == opt.srcid)
						|| (opt.dstid > 0 && (m.dstid == opt.dstid || m.mtype == 1));
				if (who && (opt.mtype == -1 || m.mtype == opt.mtype))
					found.add(m);
			}
		}
		return page(found.size(), Math.min(nums, out.length), Math.max(opt.pagno - 1, 0), page, (from, count) -> {
			for (int i = 0; i < count; i++) {
				if (out[i] == null)
					out[i] = new MsgInf();
				copyFields(MsgInf.class, found.get(from + i), out[i]);
			}
		});
	}

	// ---- trip log ----

	private static String name(String kind, int id) {
		for (String[] r : records(kind))
			if (n(r, 1) == id)
				return r[3];
		return "";
	}

	private static int parent(String kind, int id) {
		for (String[] r : records(kind))
			if (n(r, 1) == id)
				return n(r, 2);
		return 0;
	}

	/** The groups under pid: projects under 0, a project's sites, a site's places. */
	public static int GetUsrgList(int pid, UsrgInf[] out) {
		int count = 0;
		for (String[] g : records("usrg"))
			if (n(g, 2) == pid && count < out.length) {
				if (out[count] == null)
					out[count] = new UsrgInf();
				out[count].grpid = n(g, 1);
				out[count].name = g[3];
				out[count++].admin = 1;
			}
		return count;
	}

	private static int named(String kind, int parent, CarsInf[] out) {
		int count = 0;
		for (String[] r : records(kind))
			if (n(r, 2) == parent && count < out.length) {
				if (out[count] == null)
					out[count] = new CarsInf();
				out[count].carid = n(r, 1);
				out[count++].name = r[3];
			}
		return count;
	}

	public static int GetFletList(int project, CarsInf[] out) {
		return named("fleet", project, out);
	}

	public static int GetCarsList(int fleet, CarsInf[] out) {
		return named("car", fleet, out);
	}

	/** A page of trips (ltype 0) or of trip counts by car and place (other ltype), newest first,
	 *  in the time range and of the project, site, place, fleet and car given (0: all). */
	public static int LogLgcPageGet(LgcOpt opt, LgcInf[] out, PageInf page) {
		List<LgcInf> found = new ArrayList<LgcInf>();
		for (int[] t : trips) {
			int site = parent("usrg", t[2]), fleet = parent("car", t[1]);
			if (t[3] < opt.stime || t[3] > opt.etime || (opt.carid != 0 && opt.carid != t[1])
					|| (opt.plcid != 0 && opt.plcid != t[2]) || (opt.sitid != 0 && opt.sitid != site)
					|| (opt.prjid != 0 && opt.prjid != parent("usrg", site)) || (opt.fltid != 0 && opt.fltid != fleet))
				continue;
			LgcInf row = null;
			for (LgcInf r : found)
				if (opt.ltype != 0 && r.carid == t[1] && r.plcid == t[2])
					row = r;
			if (row == null) {
				row = new LgcInf();
				row.lgcid = t[0];
				row.carid = t[1];
				row.plcid = t[2];
				row.carnm = name("car", t[1]);
				row.plcnm = name("usrg", t[2]);
				row.sitid = site;
				row.prjid = parent("usrg", site);
				row.fltid = fleet;
				row.time = t[3];
				row.cdcod = t[4];
				row.actid = t[5];
				row.trpno = t[6];
				found.add(row);
			}
			row.count++;
		}
		found.sort((a, b) -> b.time - a.time);
		return page(found.size(), out.length, opt.pagno, page, (from, count) -> {
			for (int i = 0; i < count; i++) {
				if (out[i] == null)
					out[i] = new LgcInf();
				copyFields(LgcInf.class, found.get(from + i), out[i]);
			}
		});
	}

	/** Starts fetching the photo of the car's trip at that time into <main path>/Record;
	 *  RecdStatDwn answers -1 until it is there, then 0. */
	public static int RecdFileDwn(RecFile rec, int replace) {
		int[] trip = null;
		for (int[] t : trips)
			if (t[1] == rec.carid && t[3] == rec.time)
				trip = t;
		if (trip == null || trip[7] == 0)
			return ERR_NONE;
		File file = mainFile("Record/" + rec.carid + "_" + rec.time + ".jpg");
		rec.name = file.getPath();
		download = -1;
		int[] photo = trip;
		new Thread(() -> {
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(new java.awt.Color(0x20 * (photo[1] % 8), 0x60, 0x90));
			g.fillRect(0, 0, 160, 120);
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(30, 50, 100, 24);
			g.setColor(java.awt.Color.BLACK);
			g.drawString(rec.carid + " #" + photo[6], 40, 67);
			g.dispose();
			try {
				file.getParentFile().mkdirs();
				File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
				javax.imageio.ImageIO.write(image, "jpg", part);
				java.nio.file.Files.move(part.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
						java.nio.file.StandardCopyOption.ATOMIC_MOVE);
				download = 0;
			} catch (IOException e) {
				download = ERR_DOWN;
			}
		}).start();
		return OK;
	}

	public static int RecdStatDwn() {
		return download;
	}

	// ---- video, sound, talk, snapshots, PTZ ----

	private static int[] camera(int devid, int slot) {
		String key = devid + ":" + slot;
		if (!cameras.containsKey(key))
			cameras.put(key, new int[5]);
		return cameras.get(key);
	}

	private static boolean playing(int devid, int slot) {
		VideoStream s = stream;
		return s != null && s.devid == devid && s.slot == slot;
	}

	public static synchronized int PlayVideo(int devid, int slot) {
		if (device(devid) == null)
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		String[] chan = item("chan", devid, slot);
		if (chan == null || chan[4].equals("0"))
			return ERR_CHAN;
		if (displayFrame == null)
			return ERR_FAIL;
		if (stream != null)
			stream.stop();
		stream = new VideoStream(devid, slot, displayFrame, displayInfo, camera(devid, slot));
		audio = new PcmSource(devid);
		return OK;
	}

	public static int PlayStat(int devid, int slot) {
		if (playing(devid, slot))
			return 0;
		return online(devid) ? -1 : -2;
	}

	public static synchronized int StopVideo(int devid, int slot) {
		if (playing(devid, slot)) {
			stream.stop();
			stream = null;
			audio = null;
		}
		return OK;
	}

	public static int AudioPlaySet(int mute) {
		audioMuted = mute != 0;
		return OK;
	}

	public static int GetAudio(int devid, int slot, byte[] buff, int size) {
		PcmSource source = audio;
		if (!playing(devid, slot) || audioMuted || source == null)
			return 0;
		return source.read(buff, size);
	}

	public static synchronized int StartTalk(int devid, int chan) {
		if (device(devid) == null)
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		talkDevice = devid;
		talkSource = new PcmSource(devid);
		return OK;
	}

	public static synchronized int CloseTalk(int devid, int chan) {
		talkDevice = 0;
		talkSource = null;
		return OK;
	}

	public static int GetTalkPcm(int devid, int chan, byte[] buff, int size) {
		PcmSource source = talkSource;
		if (devid != talkDevice || source == null)
			return 0;
		return source.read(buff, size);
	}

	public static int SetTalkPcm(int devid, int chan, byte[] buff, int size) {
		if (devid != talkDevice || talkDevice == 0)
			return ERR_FAIL;
		talkReceived += size;
		return size;
	}

	/** Saves the playing channel's current frame as <main path>/Snap/Snap_<chan>_<time>.jpg. */
	public static int SnapShoot(int chan) {
		VideoStream s = stream;
		if (s == null || s.frames == 0)
			return ERR_NOVIDEO;
		short[] pixels = s.snapshot();
		BufferedImage image = new BufferedImage(VideoStream.WIDTH, VideoStream.HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i] & 0xFFFF;
			int rgb = ((p >> 11) & 0x1F) << 19 | ((p >> 5) & 0x3F) << 10 | (p & 0x1F) << 3;
			image.setRGB(i % VideoStream.WIDTH, i / VideoStream.WIDTH, rgb);
		}
		File dir = mainFile("Snap");
		dir.mkdirs();
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		try {
			if (!javax.imageio.ImageIO.write(image, "jpg", new File(dir, "Snap_" + chan + "_" + time + ".jpg")))
				return ERR_FAIL;
		} catch (IOException e) {
			return ERR_FAIL;
		}
		return OK;
	}

	/** Moves the camera: 1 up, 6 down, 3 left, 4 right, 9/8 zoom in/out, 11/10 focus, 12/13 iris,
	 *  14 stop. */
	public static synchronized int PtzControl(int devid, int slot, int action, int speed) {
		if (device(devid) == null || item("chan", devid, slot) == null)
			return ERR_PARAM;
		if (!online(devid))
			return ERR_OFFLINE;
		int[] pos = camera(devid, slot);
		switch (action) {
		case 1: pos[1]++; break;
		case 6: pos[1]--; break;
		case 3: pos[0]--; break;
		case 4: pos[0]++; break;
		case 9: pos[2]++; break;
		case 8: pos[2]--; break;
		case 11: pos[3]++; break;
		case 10: pos[3]--; break;
		case 12: pos[4]++; break;
		case 13: pos[4]--; break;
		case 14: break;
		default: return ERR_PARAM;
		}
		ptzCommands.add(devid + ":" + slot + ":" + action);
		return OK;
	}

	public static int DisplayInit(byte[] frame, byte[] info) {
		displayFrame = frame;
		displayInfo = info;
		return OK;
	}

	public static int DisplayExit() {
		displayFrame = null;
		displayInfo = null;
		return OK;
	}
}
