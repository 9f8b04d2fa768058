/*
 * Entry point: resolves the server name and port from the command line or from saved settings,
 * saving any values given on the command line. It optionally enables detailed logging and then
 * constructs Core, whose non-daemon job thread keeps the program running after main returns.
 */
package PriteRex;

import ZendeLix.DateUtils;

public class Starter {
	
	   protected final static String SoftwareVersion="5.6.5.4";
	
	   private final static String defaultserverName = "ASDMCTRL"; 
       private final static String defaultserverport = "8088";
       static boolean allowDetailDebugging=false;

       private static String serverName; 
       private static int serverPort;
	
	    public static void main(String[] args) {
	       allowDetailDebugging=false;	
	    	
	       Debug("Starting... processing");
	       
	       if (args.length > 0) {//server name
	    	   serverName=args[0];
	    	   EVPSettings.SetValue(EVPSettings.STR_ServerName,serverName);//saving it 
	       }
	       else {
	    	   serverName=EVPSettings.getValue(EVPSettings.STR_ServerName,defaultserverName);//try to get from saved settings
	       }       
	       
	       // A non-numeric port falls back to 8088, and that fallback is still saved as the port
	       // setting.
	       if (args.length > 1) {
	    	   try {
				   serverPort=Integer.parseInt(args[1]);
			   } catch (NumberFormatException e) {
				   serverPort = Integer.parseInt(defaultserverport); 
			   }
	    		   
	    		   EVPSettings.SetValue(EVPSettings.STR_ServerPort,serverPort);//saving it 
	       }
	       else {
	    	   serverPort=EVPSettings.getValue(EVPSettings.STR_ServerPort,Integer.parseInt(defaultserverport) );//try to get from saved settings
	       }

	       if (args.length >2 )
	       {
	    	   try{
	    		   if (args[2]!=null){
	    			   // Any third argument containing -d, in any letter case, turns on detail
	    			   // logging.
	    			   if (args[2].toLowerCase().contains("-d")){
	    				   allowDetailDebugging=true;
	    			   }
	    		   }
	    	   }
	    	   catch (Exception e) {
			   }
	    	   
	       }
    	    	   
	    	   Debug("Starting WOL Proxy...");
    
	    	   new Core(serverName ,serverPort ); 
	    }//end main    

	    
	    /**
	     * Without detail logging, only messages containing exception (in any case) are printed, so
	     * the job thread's exception report always shows.
	     */
	    public static void Debug(final String  msg ) {
	    	if (allowDetailDebugging || msg.toLowerCase().contains("exception")) 
	    	{
	    		System.out.println(DateUtils.Now().toString() + ": " + msg);
	    	}
	    }//end Debug	    
	    
	}//end Starter
