package jp.privira.studyroad;

import jp.privira.framework.util.resource.OKGUIResourceBundle;

/**
 * Main Class of StudyRoad.
 *
 */
public class StudyRoad {

	// singleton pattern
	private static StudyRoad studyRoad = new StudyRoad();
	private static boolean testMode = false;
	// resource bundle
	private OKGUIResourceBundle resBundle;
	// static strings for Application
	private static String applicationName;
	/**
	 * These statics are written by the constructor during class initialization, before their own
	 * declarations are reached; because they have no initializers they keep those values, whereas
	 * adding an initializer here would overwrite them.
	 */
	private static String version;
	private static int documentVersion;
	private static String copyright;

	/**
	 * Constructor.
	 */
	private StudyRoad() {

		// リソースバンドルの取得
		resBundle = new OKGUIResourceBundle("jp.privira.studyroad.resources.StudyRoadResources");

		applicationName = resBundle.getString("string.applicationname", "hoge");
		version = resBundle.getString("string.version", "x.x.x");
		documentVersion = resBundle.getInt("int.documentversion");
		copyright = resBundle.getString("string.copyright", "copyright");

		MainFrame mainFrame = MainFrame.getInstance();
		// This happens during class initialization, so the first call to any static method of
		// StudyRoad opens the main frame.
		mainFrame.setVisible(true);
	}

	/**
	 * singleton accessor.
	 */
	public static StudyRoad getInstance() {

		return studyRoad;
	}

	/**
	 * returns whether the application is in test mode.
	 */
	public static boolean isTestMode() {
		// Fixed at false here; nothing in this class changes it.
		return testMode;
	}

	public static String getApplicationName() {

		return applicationName;
	}

	public static String getVersion() {

		return version;
	}

	public static int getDocumentVersion() {

		return documentVersion;
	}

	public static String getCopyright() {
		return copyright;
	}

	/**
	 * ＜メインメソッド＞.
	 */
	public static void main(String[] args) {

		// main.
		StudyRoad.getInstance();
	}
}
