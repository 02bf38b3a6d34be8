// Replacement for the event-log SDK's service: it keeps the start-up settings and records each time
// event with the device identifiers that start-up got, as one log line.
package tcy.log.sdk.service;

import android.content.Context;
import android.util.Log;

import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.events.TimeEvent;

public class EventService {

	private static InitInfo s_Info;

	public static void init(Context context, InitInfo info) {
		s_Info = info;
	}

	public static void saveTimeLog(TimeEvent ev) {
		Log.i("EventService", "event=" + ev.event + " uid=" + ev.uid + " duration=" + ev.duration
				+ " appcode=" + ev.appcode + " appvers=" + ev.appvers + " promchann=" + ev.promchann
				+ " map=" + ev.map + " release=" + s_Info.release + " geo=" + s_Info.geoEnable
				+ " hardid=" + s_Info.hardid + " imei=" + s_Info.tcyimei + " imsi=" + s_Info.tcyimsi
				+ " androidid=" + s_Info.tcyandid + " mac=" + s_Info.tcymac + " sim=" + s_Info.tcysim);
	}
}
