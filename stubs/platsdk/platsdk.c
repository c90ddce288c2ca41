/*
 * Stand-in for libplatsdk.so, the platform SDK's native library, which can't be had here.
 * Each JNI function forwards to the static method of the same name and arguments in the Java
 * stand-in platsdk.PlatSdk (stubs/platsdk/src), which holds the platform's state; JavaSdk's
 * natives also hand over the JavaSdk instance, the handler that platform messages go to.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

/* The method named by the JNI function name's last part (natives have no '_' in their names). */
static jmethodID stand_in(JNIEnv *env, const char *func, const char *sig, jclass *cls)
{
	*cls = (*env)->FindClass(env, "platsdk/PlatSdk");
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, strrchr(func, '_') + 1, sig);
}

static jint fwd_int(JNIEnv *env, const char *func, const char *sig, ...)
{
	jclass cls;
	jint ret = -1;
	jmethodID m = stand_in(env, func, sig, &cls);
	if (m != NULL) {
		va_list ap;
		va_start(ap, sig);
		ret = (*env)->CallStaticIntMethodV(env, cls, m, ap);
		va_end(ap);
	}
	return ret;
}

static jobject fwd_obj(JNIEnv *env, const char *func, const char *sig, ...)
{
	jclass cls;
	jobject ret = NULL;
	jmethodID m = stand_in(env, func, sig, &cls);
	if (m != NULL) {
		va_list ap;
		va_start(ap, sig);
		ret = (*env)->CallStaticObjectMethodV(env, cls, m, ap);
		va_end(ap);
	}
	return ret;
}

#define FWD(sig, ...) { return fwd_int(env, __func__, sig, ##__VA_ARGS__); }
#define FWD_OBJ(sig, ...) { return fwd_obj(env, __func__, sig, ##__VA_ARGS__); }
#define CLIENT(type, name) JNIEXPORT type JNICALL Java_TelveBex_Api_ClientSdk_##name(JNIEnv *env, jobject self
#define STR "Ljava/lang/String;"
#define API "LTelveBex/Api/"

JNIEXPORT jint JNICALL Java_TelveBex_Api_JavaSdk_JavaSdkInit(JNIEnv *env, jobject self)
	FWD("(Landroid/os/Handler;)I", self)

CLIENT(jint, PlatSdkInit)) FWD("()I")
CLIENT(jint, PlatSdkExit)) FWD("()I")
CLIENT(jint, SetMainPath), jstring mainp, jstring tempp) FWD("(" STR STR ")I", mainp, tempp)
CLIENT(jint, SetServer), jstring ip, jint port) FWD("(" STR "I)I", ip, port)
CLIENT(jint, UserLogin), jstring usr, jstring psw) FWD("(" STR STR ")I", usr, psw)
CLIENT(jint, UserIdGet)) FWD("()I")
CLIENT(jint, UserLogout)) FWD("()I")
CLIENT(jint, UsrCmnAuth)) FWD("()I")
CLIENT(jint, UsrCarAuth)) FWD("()I")
CLIENT(jint, UsrPtzAuth)) FWD("()I")
CLIENT(jint, TalkAuth)) FWD("()I")
CLIENT(jint, GetLocalSet), jobject set) FWD("(" API "LocSet;)I", set)
CLIENT(jint, SetLocalSet), jobject set) FWD("(" API "LocSet;)I", set)
CLIENT(jint, GetLoginHis), jobjectArray users, jint num) FWD("([" API "LoginUser;I)I", users, num)
CLIENT(jstring, GetError), jint code) FWD_OBJ("(I)" STR, code)
CLIENT(jstring, Version)) FWD_OBJ("()" STR)
CLIENT(jint, DisplayInit), jbyteArray frame, jbyteArray info) FWD("([B[B)I", frame, info)
CLIENT(jint, DisplayExit)) FWD("()I")
CLIENT(jint, RefreshLive)) FWD("()I")
CLIENT(jint, GetDevGrpTab), jobjectArray grps) FWD("([" API "DevGroup;)I", grps)
CLIENT(jint, GetDevChnInf), jint devid, jobject chn) FWD("(I" API "DevChan;)I", devid, chn)
CLIENT(jint, GetAlmEnable), jint devid) FWD("(I)I", devid)
CLIENT(jint, SetAlmEnable), jint devid, jint mode) FWD("(II)I", devid, mode)
CLIENT(jint, GpioStatGet), jint devid, jobjectArray infs, jint nums) FWD("(I[" API "GpioInfo;I)I", devid, infs, nums)
CLIENT(jint, GpioStatNew), jint devid, jobjectArray infs, jint nums) FWD("(I[" API "GpioInfo;I)I", devid, infs, nums)
CLIENT(jint, GpioStatSet), jint devid, jint point, jint stat) FWD("(III)I", devid, point, stat)
CLIENT(jint, GetDevInfAix), jint devid, jobject inf) FWD("(I" API "InfAinX;)I", devid, inf)
CLIENT(jint, GetDevLivAmx), jint devid, jobject liv) FWD("(I" API "LivAmx;)I", devid, liv)
CLIENT(jint, GetDevInfSns), jint devid, jobject inf) FWD("(I" API "InfSens;)I", devid, inf)
CLIENT(jint, GetDevLivSns), jint devid, jobject liv) FWD("(I" API "LivSns;)I", devid, liv)
CLIENT(jint, PlayVideo), jint devid, jint vchn) FWD("(II)I", devid, vchn)
CLIENT(jint, PlayStat), jint devid, jint vchn) FWD("(II)I", devid, vchn)
CLIENT(jint, StopVideo), jint devid, jint vchn) FWD("(II)I", devid, vchn)
CLIENT(jint, AudioPlaySet), jint mute) FWD("(I)I", mute)
CLIENT(jint, GetAudio), jint devid, jint vchn, jbyteArray buff, jint size) FWD("(II[BI)I", devid, vchn, buff, size)
CLIENT(jint, StartTalk), jint devid, jint vchn) FWD("(II)I", devid, vchn)
CLIENT(jint, CloseTalk), jint devid, jint vchn) FWD("(II)I", devid, vchn)
CLIENT(jint, GetTalkPcm), jint devid, jint vchn, jbyteArray buff, jint size) FWD("(II[BI)I", devid, vchn, buff, size)
CLIENT(jint, SetTalkPcm), jint devid, jint vchn, jbyteArray buff, jint size) FWD("(II[BI)I", devid, vchn, buff, size)
CLIENT(jint, SnapShoot), jint chan) FWD("(I)I", chan)
CLIENT(jint, PtzControl), jint devid, jint vchn, jint action, jint speed) FWD("(IIII)I", devid, vchn, action, speed)
CLIENT(jint, GetDevAlmInf), jint devid, jobject alm) FWD("(I" API "DevAlm;)I", devid, alm)
CLIENT(jint, GetAlarmType), jobjectArray types) FWD("([" API "DevAlmType;)I", types)
CLIENT(jint, LocAlmPageGet), jint devid, jobjectArray alms, jint nums) FWD("(I[" API "DevAlm;I)I", devid, alms, nums)
CLIENT(jint, LogAlmPageGet), jobject opt, jobjectArray alms, jint nums, jobject page) FWD("(" API "LogOpt;[" API "DevAlm;I" API "PageInf;)I", opt, alms, nums, page)
CLIENT(jint, GetDevLivGps), jint devid, jobject gps) FWD("(I" API "LivGps;)I", devid, gps)
CLIENT(jint, GetDevLivAcd), jint devid, jint chip, jobject liv) FWD("(II" API "LivAcd;)I", devid, chip, liv)
CLIENT(jint, GetDevLivAmt), jint devid, jint chip, jobject liv) FWD("(II" API "LivAmt;)I", devid, chip, liv)
CLIENT(jint, GetDevLivBat), jint devid, jobject liv) FWD("(I" API "LivBat;)I", devid, liv)
CLIENT(jint, GetDevLivDor), jint devid, jobject liv) FWD("(I" API "LivDor;)I", devid, liv)
CLIENT(jint, GetAcdStatus), jint devid, jobject stat) FWD("(I" API "DvxAcdStat;)I", devid, stat)
CLIENT(jint, GetAmxStatus), jint devid, jobject stat) FWD("(I" API "DvxAmxStat;)I", devid, stat)
CLIENT(jint, GetDorStatus), jint devid, jobject stat) FWD("(I" API "DvxDorStat;)I", devid, stat)
CLIENT(jint, GetIfrStatus), jint devid, jobject stat) FWD("(I" API "DvxIfrStat;)I", devid, stat)
CLIENT(jint, DoAcdControl), jint devid, jint chip, jintArray vals) FWD("(II[I)I", devid, chip, vals)
CLIENT(jint, DoAmxControl), jint devid, jint devn, jintArray vals) FWD("(II[I)I", devid, devn, vals)
CLIENT(jint, DoDorControl), jint devid, jint chan, jintArray vals) FWD("(II[I)I", devid, chan, vals)
CLIENT(jint, DoIfrControl), jint devid, jint devn, jint dvno, jint mode) FWD("(IIII)I", devid, devn, dvno, mode)
CLIENT(jint, LogAixPageGet), jobject opt, jobjectArray out, jint nums, jobject page) FWD("(" API "LogOpt;[" API "LivAinx;I" API "PageInf;)I", opt, out, nums, page)
CLIENT(jint, LogAxiPageGet), jobject opt, jobjectArray out, jint nums, jobject page) FWD("(" API "LogOpt;[" API "LivAinx;I" API "PageInf;)I", opt, out, nums, page)
CLIENT(jint, LogSnsPageGet), jobject opt, jobjectArray out, jint nums, jobject page) FWD("(" API "LogOpt;[" API "LivSns;I" API "PageInf;)I", opt, out, nums, page)
CLIENT(jint, LogSsiPageGet), jobject opt, jobjectArray out, jint nums, jobject page) FWD("(" API "LogOpt;[" API "LivSns;I" API "PageInf;)I", opt, out, nums, page)
CLIENT(jint, PlatMesgDev), jint grp, jint dev, jstring title, jstring text) FWD("(II" STR STR ")I", grp, dev, title, text)
CLIENT(jint, PlatMesgBrt), jstring text) FWD("(" STR ")I", text)
CLIENT(jint, PlatMesgRpt), jstring text) FWD("(" STR ")I", text)
CLIENT(jint, PlatMesgGet), jobject msg) FWD("(" API "MsgInf;)I", msg)
CLIENT(jint, PlatMsgPage), jobject opt, jobjectArray out, jint nums, jobject page) FWD("(" API "MsgOpt;[" API "MsgInf;I" API "PageInf;)I", opt, out, nums, page)
CLIENT(jint, GetUsrgList), jint pid, jobjectArray out) FWD("(I[" API "UsrgInf;)I", pid, out)
CLIENT(jint, GetFletList), jint prj, jobjectArray out) FWD("(I[" API "CarsInf;)I", prj, out)
CLIENT(jint, GetCarsList), jint flt, jobjectArray out) FWD("(I[" API "CarsInf;)I", flt, out)
CLIENT(jint, LogLgcPageGet), jobject opt, jobjectArray out, jobject page) FWD("(" API "LgcOpt;[" API "LgcInf;" API "PageInf;)I", opt, out, page)
CLIENT(jint, RecdFileDwn), jobject rec, jint repl) FWD("(" API "RecFile;I)I", rec, repl)
CLIENT(jint, RecdStatDwn)) FWD("()I")
