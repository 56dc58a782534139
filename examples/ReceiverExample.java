/*
 * Runs as either the server or the client of one receiver, depending on whether an argument is
 * given. Both roles share the ORB set up first. The server ties a `Receiver` delegate into the
 * root POA, prints the stringified reference and blocks. The client turns that string back into a
 * narrowed stub, makes a few calls, catches the flow error `Receiver` always raises, and shuts its
 * ORB down.
 */
import alma.ACS.*;
import alma.ACSBulkDataError.AVInvalidFlowNumberEx;
import alma.ACSErr.Completion;
import alma.archive.*;
import alma.bulkdata.BulkDataReceiverConfig;
import java.util.Properties;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CosPropertyService.PropertySet;
import org.omg.PortableServer.*;

/**
 * With no argument: serves a receiver through ArchiveBulkReceiverPOATie on 127.0.0.1, prints its
 * reference and serves until stopped. With that reference as the argument: calls it as a client.
 */
public class ReceiverExample
{
	public static void main(String[] args) throws Exception
	{
		Properties props = new Properties();
		props.setProperty("OAIAddr", "127.0.0.1");
		ORB orb = ORB.init(new String[0], props);
		if (args.length == 0)
		{
			POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			// A POA manager that has not been activated holds incoming requests, so it is
			// activated before the reference is handed out.
			root.the_POAManager().activate();
			// `_this(orb)` activates the tie implicitly in the root POA; the printed string is
			// exactly what the client expects as `args[0]`.
			System.out.println(orb.object_to_string(new ArchiveBulkReceiverPOATie(new Receiver())._this(orb)));
			orb.run();
			return;
		}
		ArchiveBulkReceiver receiver = ArchiveBulkReceiverHelper.narrow(orb.string_to_object(args[0]));
		// The server keeps a single `Receiver`, so this name is stored there and `name()` below
		// returns "example" for this and any later client.
		receiver.setRecvName("example");
		System.out.println("name: " + receiver.name());
		System.out.println("host: " + receiver.getBRHostName());
		System.out.println("ping: " + receiver.ping(false, true, 1));
		System.out.println("finished: " + receiver.isFinish());
		try
		{
			// `Receiver` rejects every flow number, so this call always ends in the catch block.
			receiver.getCbStatus(7);
		}
		catch (AVInvalidFlowNumberEx ex)
		{
			System.out.println("getCbStatus(7): " + ex.getClass().getSimpleName());
		}
		orb.shutdown(true);
	}

	/** A plain delegate: it keeps the name that setRecvName gives and has no flows. */
	static class Receiver implements ArchiveBulkReceiverOperations
	{
		/**
		 * Starts empty, so `name()`, `descriptor()` and `getReceiverConfig()` carry "" until
		 * `setRecvName` is called.
		 */
		private String name = "";

		public void setRecvName(String name) { this.name = name; }
		public String name() { return name; }
		public String getBRHostName() { return "localhost"; }
		public Completion getCbStatus(int flowNumber) throws AVInvalidFlowNumberEx { throw new AVInvalidFlowNumberEx(); }
		public void setTimeout(int flowNumber, int timeout) throws AVInvalidFlowNumberEx { throw new AVInvalidFlowNumberEx(); }
		public ComponentStates componentState() { return ComponentStates.COMPSTATE_OPERATIONAL; }
		public boolean ping(boolean checkTestManager, boolean checkHealth, int cmdId) { return true; }
		public Any get_characteristic_by_name(String name) throws NoSuchCharacteristic { throw new NoSuchCharacteristic(); }
		public String[] find_characteristic(String name) { return new String[0]; }
		public PropertySet get_all_characteristics() { return null; }
		public CharacteristicComponentDesc descriptor() { return new CharacteristicComponentDesc(name); }
		public BulkDataReceiverConfig getReceiverConfig() { return new BulkDataReceiverConfig(name); }
		public void subscribeNotification(CBvoid cb) {}
		public void openReceiver() {}
		public void closeReceiver() {}
		public boolean isFinish() { return false; }
		public int getAvgThroughput() { return 0; }
		public int getMaxBufferUsage() { return 0; }
		public long getTotalFileLength() { return 0; }
		public long getTotalSaveTime() { return 0; }
		public boolean startNGASArchiveClient() { return false; }
		public void shutdownNGASArchiveClient() {}
		public void resetAllThread() {}
		public void passSupplier2cbs() {}
		public void resetStatistics() {}
		public void getThreadInfo() {}
	}
}
