/*
 * Static helpers gather the host details sent in Core's registration: processor count, total
 * physical memory, host name, a persistent client GUID, the stored server GUID, the software
 * version and a device model. Where a detail cannot be read, a fixed fallback text is returned in
 * its place. today() gives the current day's midnight for date comparisons.
 */
package PriteRex;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class EVPHelperClass {
	
    public static String getNumProcessors() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }//end getNumProcessors

    /**
     * Reads TotalPhysicalMemorySize from the platform MBean server's OperatingSystem bean and
     * returns it as a count of 1,024,000-byte units.
     */
    public static String getMemoryinB() {
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        
        Object attribute = new String();
		try {
			attribute = mBeanServer.getAttribute(new ObjectName("java.lang", "type", "OperatingSystem"), "TotalPhysicalMemorySize");
        
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (InstanceNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		} catch (ReflectionException e) {
			e.printStackTrace();
		}
        
		long totalmemlng = Long.parseLong(attribute.toString());
		// Rounds up to whole units: 8,192,000,000 bytes gives 8000, and 1,024,001 gives (1,024,001
		// + 1,023,999) / 1,024,000 = 2.
		totalmemlng=((totalmemlng+1024000)-1)/1024000;
		
        return String.valueOf(totalmemlng);
    }//end getMemoryinB


    public static String getLocalPCName() {
		try {
			// Any failure to resolve the local host yields fixed text instead of an exception.
			return InetAddress.getLocalHost().getHostName().trim();
		} catch (UnknownHostException e) {
			return "Unknown local host";
		}
    }//end getLocalPCName


    /**
     * A fresh UUID is the default. If nothing is stored, getValue returns that default, it is
     * saved, and every later call returns the same stored value.
     */
    public static String getGUID() {
            String defGuid =UUID.randomUUID().toString();
            String guid = EVPSettings.getValue(EVPSettings.STR_Client_GUID,defGuid);
            if  (defGuid.equals(guid)) {
            	EVPSettings.SetValue( EVPSettings.STR_Client_GUID,guid);//save on local
            }
            return guid;
    }//end getGUID

    public static String getServerGUID() {
        return EVPSettings.getValue(EVPSettings.STR_Server_GUID,"");
    }//end getServerGUID

     
    /**
     * Midnight of the current day in the default time zone; for example, 14:35 today becomes
     * 00:00:00.000 today.
     */
    public static Date today() {
	    Calendar cal2 = Calendar.getInstance();
	    cal2.set(Calendar.HOUR_OF_DAY, 0);
	    cal2.clear(Calendar.MINUTE);
	    cal2.clear(Calendar.SECOND);
	    cal2.clear(Calendar.MILLISECOND);
	    return cal2.getTime();
    }//end today
    
    
    public static String  getMySoftwareRelease() {
    	return Starter.SoftwareVersion;
    }//end getMySoftwareRelease
  
    
    public static String getComputerManufacturer() {
    	return "Unknown Manufacturer";
    }//end getComputerManufacturer
    
    /**
     * Only hosts that have /proc/device-tree/ get a real model; elsewhere the result is Unknown
     * Model.
     */
    public static String getComputerModel() {
    	return getCATOutputOfFile("/proc/device-tree/");
    }//end getComputerModel
    
    
    /**
     * The filename only gates the existence check; the command always reads
     * /proc/device-tree/model. Output lines are joined without separators, and empty output or any
     * exception yields Unknown Model.
     */
    private static String getCATOutputOfFile(String filename) {
        
    	String result = "Unknown Model";
        if (filename == null || filename.trim().isEmpty()) {        	
            return result;
        }

        try {
            File directory = new File(filename);
            if (!directory.exists()) {                
                return result;
            }

            ProcessBuilder processBuilder = new ProcessBuilder("bash", "-c", "cat /proc/device-tree/model");
            Process process = processBuilder.start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder(); 
            String line;
            while ((line = reader.readLine()) != null) {
				output.append(line);            	
            }
            		
            // Called after the output stream is fully read, so the process has finished before the
            // result is returned.
            process.waitFor();
            if (output.length()<=0) {
                return result;
            }
            
            return output.toString();

        } catch (Exception e) {
            return result;
        }
    }//end getCATOutputOfFile    
	
}//end EVPHelperClass
