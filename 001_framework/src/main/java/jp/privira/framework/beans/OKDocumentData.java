package jp.privira.framework.beans;

import java.io.Serializable;

/**
 * OKDocumentData とは、ドキュメントのバージョン情報を保持するクラスです。
 */
public class OKDocumentData implements Serializable {
	private int documentVersion;

	public OKDocumentData() {
	}

	/**
	 * documentVersion のゲッターです。
	 *
	 * @return documentVersion
	 */
	public int getDocumentVersion() {
		return documentVersion;
	}

	/**
	 * documentVersion のセッターです。
	 *
	 * @param documentVersion documentVersion
	 */
	public void setDocumentVersion(int documentVersion) {
		this.documentVersion = documentVersion;
	}
}
