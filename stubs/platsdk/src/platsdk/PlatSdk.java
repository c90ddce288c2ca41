/*
 * Stand-in for the platform SDK (libplatsdk.so) and for the monitoring platform behind it, which
 * can't be had here. stubs/platsdk/platsdk.c forwards each native of TelveBex.Api.ClientSdk and
 * TelveBex.Api.JavaSdk to the static method of the same name and arguments in this class.
 * The platform's users and devices come from platsdk.txt (stubs/platsdk/data), read at
 * PlatSdkInit; what the app stores (local settings, login history) goes under the main path.
 */
package platsdk;

import TelveBex.Api.LocSet;
import TelveBex.Api.LoginUser;

import android.os.Handler;
import android.os.Message;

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
import java.util.ArrayList;
import java.util.List;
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
		records.clear();
		InputStream in = PlatSdk.class.getClassLoader().getResourceAsStream("platsdk.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#"))
				records.add(line.split("\\|", -1));
		}
		reader.close();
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

	public static int SetMainPath(String main, String temp) {
		mainPath = main;
		new File(main).mkdirs();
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
		if (!server[1].equals(serverIp) || Integer.parseInt(server[2]) != serverPort)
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
		return (user == null) ? 0 : Integer.parseInt(user[1]);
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
			users[i].port = Integer.parseInt(h[1]);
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
