/*
 * Value holder for a resource-fetch request. It carries the song, a max count, remove,
 * notify-after-fetch and clear-cache flags, a priority and the RequestPoolCallback to report
 * through. All fields are set once in the constructor and exposed only through getters.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.common.playlogic.common.requestpool.RequestPoolCallback;

public class GetResInfo {
	private RemoteBaseSong remoteBaseSong;
	private int max;
	private boolean remove;
	private long priority;
	private boolean notifyAfterFetch;
	private boolean clearCache;
	private RequestPoolCallback callback;

	/**
	 * Arguments are stored exactly as given, with no null checks or range checks on max or
	 * priority.
	 */
	public GetResInfo(RemoteBaseSong remoteBaseSong,int max,boolean remove,long priority,boolean notifyAfterFetch,boolean clearCache, RequestPoolCallback callback) {
		this.remoteBaseSong = remoteBaseSong;
		this.max = max;
		this.remove = remove;
		this.priority = priority;
		this.notifyAfterFetch = notifyAfterFetch;
		this.clearCache = clearCache;
		this.callback = callback;
	}

	public RequestPoolCallback getCallback() {
		return callback;
	}

	public int getMax() {
		return max;
	}

	public long getPriority() {
		return priority;
	}

	public RemoteBaseSong getRemoteBaseSong() {
		return remoteBaseSong;
	}

	public boolean isClearCache() {
		return clearCache;
	}

	public boolean isNotifyAfterFetch() {
		return notifyAfterFetch;
	}

	public boolean isRemove() {
		return remove;
	}
}
