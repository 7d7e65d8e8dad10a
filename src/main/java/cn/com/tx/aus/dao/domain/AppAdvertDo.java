/*
 * Advert data filled by Gson from JSON. It is Serializable so it can travel as an intent extra.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

public class AppAdvertDo implements Serializable {
	private String message;
	private String downloadUrl;

	public String getMessage() { return message; }
	public String getDownloadUrl() { return downloadUrl; }
}
