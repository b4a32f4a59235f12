/*
 * Links HTTP requests to the transactions of one TransactionEngine. When a transaction hands back
 * an HttpRequest, registerRequest records request id to transaction id and transaction id to
 * request, then enqueues the request on the paired RequestDefaults. A completed body is gunzipped
 * when the response says gzip and queued as a DataTransaction on the same engine. A chunk callback
 * is reported as an error through engine.dispatchError, with server codes mapped to ResultCodes.
 * Every path removes both map entries under the idToHandle lock, so each request is reported or
 * cancelled at most once.
 */
package com.netease.cloudalbum.service;

import com.netease.common.GzipUtils;
import com.netease.http2.HttpMessage;
import com.netease.http.HttpRequest;
import com.netease.http.RequestDefaults;
import com.netease.http.TransferListener;
import com.netease.transaction.DataTransaction;
import com.netease.transaction.Transaction;
import com.netease.transaction.TransactionEngine;
import com.netease.transaction.TransactionListener;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class ResponseHandler extends TransactionListener implements
		TransferListener {
	RequestDefaults requestManager;
	/**
	 * Also serves as the lock for both maps.
	 */
	Hashtable idToHandle =

	new Hashtable();
	Hashtable handleToRequest =

	new Hashtable();

	public ResponseHandler(TransactionEngine q, RequestDefaults requestManager) {
		super(q);
		this.requestManager = requestManager;
	}

	@Override
	public void onChunk(int requestId, int status, byte[] bytes,
			HttpMessage mo) {
		if (bytes != null) {
			try {
				String cEncoding = mo.getParameter("Content-Encoding");
				// A decompression failure turns the callback into NETWORK_ERROR with no text.
				if (cEncoding != null && cEncoding.equals("gzip")) {
					bytes = GzipUtils.decompress(bytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = ResultCodes.NETWORK_ERROR;
				bytes = null;
			}
		}

		String s = null;

		try {
			s = bytes != null ? new String(bytes, "utf-8") : null;
		} catch (UnsupportedEncodingException ue) {
			// Reached only with non-null bytes, because the UTF-8 branch is skipped when bytes is
			// null.
			s = new String(bytes);
		}
		// Server statuses 6001 to 6005 become SERVER_ERROR_AUTH to SERVER_ERROR_LIMIT, and 6006
		// becomes GENERAL_FORMAT_ERROR. For example, 6003 becomes 0x00300003; any other status
		// passes through unchanged.
		switch (status) {
		case 6001:
			status = ResultCodes.SERVER_ERROR_AUTH;
			break;
		case 6002:
			status = ResultCodes.SERVER_ERROR_QUOTA;
			break;
		case 6003:
			status = ResultCodes.SERVER_ERROR_NOT_FOUND;
			break;
		case 6004:
			status = ResultCodes.SERVER_ERROR_CONFLICT;
			break;
		case 6005:
			status = ResultCodes.SERVER_ERROR_LIMIT;
			break;
		case 6006:
			status = ResultCodes.GENERAL_FORMAT_ERROR;
			break;
		}

		synchronized (idToHandle) {
			// A request id that is unknown, already handled or cancelled is ignored.
			Object to = idToHandle.remove(new Integer(requestId));
			if (to != null) {
				short handle = ((Short) to).shortValue();
				handleToRequest.remove(to);
				engine.dispatchError(handle, status, s);
			}
		}
	}

	@Override
	public void onStream(int arg0, InputStream arg1, long arg2, HttpMessage arg3) {
	}

	@Override
	public void onComplete(int requestId, byte[] responses,
			HttpMessage message, String charset) {
		try {
			String cEncoding = message.getParameter("Content-Encoding");
			if (cEncoding != null && cEncoding.equals("gzip")) {
				responses = GzipUtils.decompress(responses);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A decompression failure is reported as a chunk error with no body, which removes the
			// map entries there.
			onChunk(requestId, ResultCodes.NETWORK_ERROR, null, message);
			return;
		}

		synchronized (idToHandle) {
			Integer key = new Integer(requestId);
			if (idToHandle.containsKey(key)) {
				Short handle = (Short) idToHandle.remove(key);
				handleToRequest.remove(handle);
				// The DataTransaction carries the original transaction id and is queued on the
				// same engine instead of being handled here.
				DataTransaction dataTx = new DataTransaction(engine, handle,
						responses, charset);
				engine.submit(dataTx);
			}
		}
	}

	/**
	 * The key is request.getId(), and onChunk and onComplete look it up with their requestId
	 * argument, so the two must agree. Maps and listener are set before enqueue under the lock, so
	 * a fast reply waits until the entries exist.
	 */
	public void registerRequest(HttpRequest request, Transaction control) {
		synchronized (idToHandle) {
			Short handle = new Short(control.getId());
			Integer key = new Integer(request.getId());

			idToHandle.put(key, handle);
			handleToRequest.put(handle, request);
			request.setListener(this);
			requestManager.enqueue(request);
		}
	}

	@Override
	public void onCancel(Transaction t) {
		synchronized (idToHandle) {
			Short handle = new Short(t.getId());
			// Only a transaction with a request in flight has something to abort; otherwise
			// nothing happens.
			if (handleToRequest.containsKey(handle)) {
				HttpRequest request = (HttpRequest) handleToRequest
						.remove(handle);

				request.abort();
				idToHandle.remove(new Integer(request.getId()));
			}
		}
	}

	@Override
	public void onResult(Object data, Transaction tx) {
		if (data instanceof HttpRequest) {
			HttpRequest request = (HttpRequest) data;
			registerRequest(request, tx);
		} else
			tx.onException(new IllegalArgumentException());

	}

	@Override
	public void onFinish() {
		// Shuts down the manager paired with this handler when the engine finishes.
		if (null != requestManager) {
			requestManager.shutdown();
		}
	}
}
