/*
 * Holds one eagerly created instance that wraps the java.util.prefs user node for this class's
 * package. The static getters and setters use it to read and write named string and int settings,
 * and missing keys return the caller's default.
 */
package PriteRex;

import java.util.Properties;
import java.util.prefs.Preferences;

public class EVPSettings  {

	  private static final EVPSettings instance = new EVPSettings();
	  private Preferences prefs;
	  
      /**
       * Key names under which settings are stored in the preferences node.
       */
      protected final static String STR_ServerName="ServerName";
      protected final static String STR_ServerPort="ServerPort";
      protected final static String STR_Client_GUID="PCID";
      protected final static String STR_Server_GUID="SrvID";
	      
	  private static Properties property;
	  private String test;
	  private EVPSettings() {
		  prefs = Preferences.userNodeForPackage(getClass());
	  }

	  protected static String getValue(String name, String defaultValue) {
		    return instance.prefs.get(name, defaultValue);
	  }

	  /**
	   * Preferences.getInt also returns the default when the stored value cannot be parsed as an
	   * int.
	   */
	  protected static int getValue(String name, int defaultValue) {
		    return instance.prefs.getInt(name, defaultValue);
	  }
	  
	  public static void SetValue(String name, String value) {
			instance.prefs.put(name, value);
		}

	  protected static void SetValue(String name, int value) {
			instance.prefs.putInt(name, value);
		}

	  private void save(){
		  
	  }//end save
	  	  
}//end EVPSettings
