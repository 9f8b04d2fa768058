/*
 * Runs the client's lifecycle: the constructor records the start time, sets the state to starting,
 * builds the network engine and launches a background job thread. That thread loops while its run
 * flag is set. In each round it sends a registration command built from host details whenever a
 * re-init is due, sends a keep-alive once the state is initialized, and then sleeps for about a
 * minute. The current and previous states are static, so all Core instances share them. Each state
 * change also stamps system_last_ini_date, which the job reads to decide whether an init has
 * already happened today. shutdown issues operating-system restart or power-off commands.
 */
package PriteRex;

import ZendeLix.ComplexString;
import ZendeLix.DateUtils;
import ZendeLix.net;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Core {

	/**
	 * Static, so it is shared by every instance; setCurrentSystemState copies the old value into
	 * _system_LastState before replacing it.
	 */
	private static SystemState _system_CurrenState=SystemState.none;
	private static SystemState _system_LastState=SystemState.none;
	
	private Calendar lastinitDate;
	private NetEngineCLS netEngine; 
	private Thread initThread;	
	
	/**
	 * Read by the job thread at the loop head and on every one-second sleep step. It is volatile
	 * so that a false written by start_init_job or by the job itself is seen there promptly.
	 */
	private volatile boolean System_Init_Job_run_flag=false;
	/**
	 * Set by a forced start, by a missing or stale init date, or by a failed keep-alive; cleared
	 * only after initialize_Server reports success.
	 */
	private boolean mustinit_system =false;
	
	/**
	 * Length of the job's pause between rounds, counted as that many one-second sleeps.
	 */
	protected int System_Init_Frequency_seconds=58;
	/**
	 * Written by every setCurrentSystemState call, not only by initialization, so after any state
	 * change today the job's date check alone does not force a re-init.
	 */
	protected java.util.Date system_last_ini_date;

	private Date systemStartTime;	

	/**
	 * Counts live job threads under run_synOb. A thread that raises the count above 1 leaves at
	 * once, and its finally block lowers the count again on every exit.
	 */
	public int System_Init_Job_instances=0;
	public Object run_synOb= new Object();

	public Core(String ServerName, int ServerPort )	{
		systemStartTime=DateUtils.Now();

		setCurrentSystemState( SystemState.starting );
		// Must exist before the job thread starts, because initialize_Server and the keep-alive
		// both go through it.
		netEngine = new NetEngineCLS(this, ServerName,   ServerPort );   
		prepareSystemAtStartUp();
		
	}//end Core


	private void prepareSystemAtStartUp()	{
		setCurrentSystemState( SystemState.starting );
		start_init_job(true);
		
		boolean mustRun=false;
		// lastinitDate is compared with today's midnight from EVPHelperClass.today(); a null date
		// or any earlier time triggers a second forced start.
		if ( lastinitDate==null || lastinitDate.before(EVPHelperClass.today()) )	{
			mustRun=true;
		}
		// The state was set to starting just above, so this also forces the second start unless
		// the state has already become initialized.
		if (getCurrentSystemState()!=SystemState.initialized ) 
		{ mustRun=true; }
		
		if (mustRun)
		{
			start_init_job(true);			
		}
		
	} //end prepareSystemAtStartUp

	
	/**
	 * With force, or when a job thread exists and its flag is set, the flag is cleared and the old
	 * thread gets up to 2000 ms to finish. If it is still alive after that, it is stopped. In
	 * every case a new System_Init_Job is then started, although it exits at once if the instance
	 * counter shows another thread still running.
	 */
	protected void start_init_job(boolean force) 
	{
		if (force) { mustinit_system =true;}

		if (force || (initThread!=null && System_Init_Job_run_flag ))
		{
			System_Init_Job_run_flag=false;
			if (initThread!=null){
				try{
					// The old thread checks the flag only at the loop head and on each sleep
					// second, so a thread busy inside initialize_Server or the keep-alive may
					// outlast this wait.
					initThread.join(2000);
					if (initThread.isAlive()) { 
						initThread.stop();
						initThread=null;
					}
				}
				catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		System_Init_Job_run_flag=true;
		initThread= new System_Init_Job();
		initThread.start();

	}//end start_init_job


	/**
	 * Sets the state to initalizing, gathers host and network details into one packed string and
	 * sends it to the server, returning the engine's success flag, which the job uses to clear
	 * mustinit_system.
	 */
	private boolean initialize_Server()
	{
		setCurrentSystemState( SystemState.initalizing );

		// Exactly four broadcast slots are sent: missing addresses stay empty strings and any
		// beyond the fourth are dropped, so two addresses give [a, b, "", ""].
		String bc[] = {"","","",""};
		String [] realbcs = net.getBroadcastAddress();
		if (realbcs.length>0) {bc[0]=realbcs[0];}
		if (realbcs.length>1) {bc[1]=realbcs[1];}
		if (realbcs.length>2) {bc[2]=realbcs[2];}
		if (realbcs.length>3) {bc[3]=realbcs[3];}
		
		String [] mac_array = net.getMacAddress();
		String firstMac="";
		// The first MAC goes in its own field; the whole list is also packed separately into
		// complex_macs.
		if (mac_array.length>0) {firstMac=mac_array[0];}
		String complex_macs=ComplexString.complex_ip_data_build(mac_array);
		String complex_ADGroupsHC=ComplexString.complex_ip_data_build( new String[] {""} );
		String complexLicense = ComplexString.complex_ip_data_build(new String[] {"1","0"});
		
		String pcname= EVPHelperClass.getLocalPCName();
		// Entries reach complex_ip_data_build in this order; the packed result, prefixed with
		// "185", is what sendCommandToServer receives.
		String [] complex = { EVPHelperClass.getGUID(), pcname, firstMac, EVPHelperClass.getMySoftwareRelease(), 
				EVPHelperClass.getServerGUID(), "0", "0", "false", 
				bc[0], bc[1], bc[2], bc[3], EVPHelperClass.getComputerManufacturer(),
				EVPHelperClass.getComputerModel(), EVPHelperClass.getNumProcessors(),"1","0","0", EVPHelperClass.getMemoryinB(), complexLicense, complex_macs,"true","true",
				"Java: " + System.getProperty("java.version"), "cn="+pcname+",ou=java_wol_proxy", complex_ADGroupsHC
				};	

		String complex_string = ComplexString.complex_ip_data_build(complex);

		return netEngine.sendCommandToServer( "185"+complex_string);
	}//end initialize_Server


	private boolean send_keep_alive_toServer() {
		Starter.Debug("In send_keep_alive_toServer");
		return netEngine.send_keep_alive_toServer();
	}//end send_keep_alive



	protected boolean isDEBUG()  {
		RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
		List<String> arguments = runtimeMxBean.getInputArguments();
		// The JDWP agent appears among the JVM input arguments when the process was started for
		// remote debugging.
		if (arguments.toString().indexOf("jdwp")>=0) { return true;}//return true only in debug mode
		return false;
	}//end isDEBUG


	/**
	 * Only Restart and SD_PowerOff run a command; the other modes return without action. Linux and
	 * Mac OS X are matched by exact os.name, Windows by prefix; the Windows commands pass -f and
	 * -t 0 for a forced, immediate action.
	 */
	protected void shutdown(ShutdownModes mode, boolean forced)  throws RuntimeException, IOException
	{
		String shutdownCommand="";
		String operatingSystem = System.getProperty("os.name");

		switch (mode)
		{
		case None:
			break;
		case Hibernate:
			break;
		case Logoff:
			break;			
		case Restart:
			  if ("Linux".equals( operatingSystem) || "Mac OS X".equals(operatingSystem) ) {
				  shutdownCommand = "reboot now";
			  }
			  else if (operatingSystem.startsWith("Windows")) {
				  shutdownCommand = "shutdown.exe -r -f -t 0";
			  }
			  Runtime.getRuntime().exec(shutdownCommand);
			break;
		case SD_PowerOff:
			  if ("Linux".equals( operatingSystem) || "Mac OS X".equals(operatingSystem) ) {
				  shutdownCommand = "shutdown -h now";
			  }
			  else if (operatingSystem.startsWith("Windows")) {
				  shutdownCommand = "shutdown.exe -s -f -t 0";
			  }
			  Runtime.getRuntime().exec(shutdownCommand);
			break;
		case Standby:

			break;
		default:
			break;
		
		}
			
	}//end shutdown


	private class System_Init_Job extends Thread
	{
        /**
         * Each round decides whether init is due, calls initialize_Server when it is or when the
         * state is neither initialized nor initalizing, sends a keep-alive when initialized and
         * flags a re-init if that fails, then sleeps.
         */
        public void run() {

        	try{
	    		// The counter check runs under the lock, so of two threads starting together only
	    		// the first proceeds.
	    		synchronized(run_synOb){
	    			System_Init_Job_instances++;
	    			Starter.Debug("System_Init_Job thread STARTED instance Nr " + System_Init_Job_instances);
	    			if (System_Init_Job_instances>1){
	    				Starter.Debug("System_Init_Job Exit because instance already running ");
	    				return;
	    			}
	    		}
        		while (System_Init_Job_run_flag)
        		{
                            // A null date, or one from an earlier day, forces init. Because
                            // setCurrentSystemState stamps this date, it goes stale only when no
                            // state change has happened since a previous day.
                            if (system_last_ini_date == null)
                            {
                                mustinit_system = true;
                            }
                            else if  (!DateUtils.isToday(system_last_ini_date))
                            {
                                mustinit_system = true;
                            }


                            Starter.Debug("System_Init_Job thread mustinit_system= " + mustinit_system);
                            // The second test retries after states such as none, starting or error
                            // even when mustinit_system is false; while the state is initalizing,
                            // only mustinit_system triggers another call.
                            if (mustinit_system ||
                                (getCurrentSystemState() != SystemState.initialized && getCurrentSystemState() != SystemState.initalizing)
                                )
                            {
                                Starter.Debug("System_Init_Job thread calling initialize_Server()");
                                boolean res = initialize_Server();
                                Starter.Debug("System_Init_Job thread initialize_Server() result=" + res);
                                // On failure mustinit_system stays true, so the next round, about
                                // 58 s later, retries.
                                if (res) {mustinit_system = false; }
                                
                            }
                            
                            if (getCurrentSystemState() == SystemState.initialized )
                            {
                                Starter.Debug("System_Init_Job sending keep alive toServer");
                                // A failed keep-alive schedules initialize_Server for the next
                                // round instead of ending the thread.
                                if (!send_keep_alive_toServer()) {
                                    Starter.Debug("System_Init_Job keep alive toServer failed, so set mustinit_system=true");
                                    mustinit_system = true;
                                }
                            }

	    					try {
		                            int c=0;
		                            // Sleeping in one-second steps lets a cleared flag end the
		                            // thread within about a second rather than after the full
		                            // period.
		                            while (c<System_Init_Frequency_seconds && System_Init_Job_run_flag) {
			                            Thread.sleep(1000);		
			    						c++;
		                            }
								  } catch (InterruptedException e) {
										  // Interruption ends the job for good; the flag is
										  // cleared so any later start_init_job sees no running
										  // job.
										  System_Init_Job_run_flag=false;
										  Starter.Debug("System_Init_Job thread Exception: " + e.toString() );
										  return;
								   }

        		}//end while
        		
        	}
        	finally
        	{
    			Starter.Debug("System_Init_Job thread EXITED" );
    			// Also runs after the early return for a duplicate instance, which keeps the
    			// counter balanced.
    			synchronized(run_synOb){ System_Init_Job_instances--; }
        	}
        	
                        
        }//end run job
    }//end job





protected enum SystemState
{
    none,
    starting,
    initalizing,
    initialized,
    error
}//end enum SystemState

protected enum ShutdownModes
{
    None,
    Standby,
    Hibernate,
    Logoff,
    Restart,
    SD_PowerOff
}//end enum ShutdownModes


protected SystemState getCurrentSystemState(){
	return _system_CurrenState;
}//end getCurrentSystemState


/**
 * Besides rotating the current state into the last state, this resets system_last_ini_date to now,
 * which the job thread relies on for its daily check.
 */
protected void setCurrentSystemState(SystemState system_CurrenState){
	Core._system_LastState=Core._system_CurrenState; 	
	Core._system_CurrenState=system_CurrenState ;
	system_last_ini_date=Calendar.getInstance().getTime();
}//end setCurrentSystemState


protected SystemState getLastSystemState(){
	return Core._system_LastState;
}//end getLastSystemState



/**
 * Integer division truncates, so 150,000 ms of uptime gives 2 minutes.
 */
protected int getUptimeInMinutes() {
	Date now=DateUtils.Now(); 
	long diff = now.getTime() - systemStartTime.getTime();
	return (int)(diff / (60 * 1000));
}//end getUptimeInMinutes


}//end class
