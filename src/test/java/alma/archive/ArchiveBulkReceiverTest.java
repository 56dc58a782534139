package alma.archive;

import static org.junit.Assert.*;

import alma.ACS.*;
import alma.ACSBulkDataError.*;
import alma.ACSErr.Completion;
import alma.bulkdata.*;
import java.util.*;
import org.junit.*;
import org.omg.CORBA.*;
import org.omg.CosPropertyService.*;
import org.omg.PortableServer.*;

/**
 * Each job of the skeleton over the wire: the servant in one JacORB ORB, the client in another,
 * both on 127.0.0.1, so that every call passes through ArchiveBulkReceiverPOA._invoke.
 */
public class ArchiveBulkReceiverTest
{
	static ORB server = orb(), client = orb();
	static POA root;
	static final Map<String, java.lang.Object> answers = new HashMap<>();
	Recorder delegate = new Recorder();
	ArchiveBulkReceiverPOATie tie = new ArchiveBulkReceiverPOATie(delegate);
	ArchiveBulkReceiver r;

	static ORB orb()
	{
		Properties props = new Properties();
		props.setProperty("OAIAddr", "127.0.0.1");
		return ORB.init(new String[0], props);
	}

	@BeforeClass
	public static void start() throws Exception
	{
		root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
		root.the_POAManager().activate();
		POAHelper.narrow(client.resolve_initial_references("RootPOA")).the_POAManager().activate();
	}

	@Before
	public void serve()
	{
		answers.clear();
		r = remote(tie._this(server));
	}

	/** The client's view of a reference the server ORB made. */
	static ArchiveBulkReceiver remote(org.omg.CORBA.Object ref)
	{
		return ArchiveBulkReceiverHelper.narrow(client.string_to_object(server.object_to_string(ref)));
	}

	@Test
	public void tieServesItsDelegateInTheRootPoaOrItsOwn() throws Exception
	{
		answers.put("getBRHostName", "host");
		assertEquals("host", r.getBRHostName());

		POA own = root.create_POA("own", root.the_POAManager(), new Policy[] {
			root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)});
		ArchiveBulkReceiverPOATie ownTie = new ArchiveBulkReceiverPOATie(delegate, own);
		assertSame(own, ownTie._default_POA());
		ArchiveBulkReceiver ref = ownTie._this(server);
		assertSame(ownTie, own.reference_to_servant(ref));
		assertTrue(ownTie._this()._is_equivalent(ref));
		answers.put("isFinish", true);
		assertTrue(remote(ref).isFinish());
	}

	/**
	 * The caller's implementation: records each call with its arguments and answers from the
	 * table, throwing the answer where it is an exception. Being a subclass of the POA, it can also
	 * be served without a tie.
	 */
	static class Recorder extends ArchiveBulkReceiverPOA
	{
		final List<List<java.lang.Object>> calls = new ArrayList<>();

		@SuppressWarnings("unchecked")
		<T, E extends Throwable> T call(String op, java.lang.Object... args) throws E
		{
			List<java.lang.Object> call = new ArrayList<>(List.of(op));
			call.addAll(Arrays.asList(args));
			calls.add(call);
			java.lang.Object answer = answers.get(op);
			if (answer instanceof Throwable)
				throw (E) answer;
			return (T) answer;
		}

		public String name() { return call("name"); }
		public ComponentStates componentState() { return call("componentState"); }
		public boolean ping(boolean checkTestManager, boolean checkHealth, int cmdId) { return call("ping", checkTestManager, checkHealth, cmdId); }
		public Any get_characteristic_by_name(String name) { return call("get_characteristic_by_name", name); }
		public String[] find_characteristic(String name) { return call("find_characteristic", name); }
		public PropertySet get_all_characteristics() { return call("get_all_characteristics"); }
		public CharacteristicComponentDesc descriptor() { return call("descriptor"); }
		public void openReceiver() { call("openReceiver"); }
		public void closeReceiver() { call("closeReceiver"); }
		public void setRecvName(String name) { call("setRecvName", name); }
		public BulkDataReceiverConfig getReceiverConfig() { return call("getReceiverConfig"); }
		public Completion getCbStatus(int flowNumber) { return call("getCbStatus", flowNumber); }
		public void setTimeout(int flowNumber, int timeout) { call("setTimeout", flowNumber, timeout); }
		public void subscribeNotification(CBvoid cb) { call("subscribeNotification", cb); }
		public int getAvgThroughput() { return call("getAvgThroughput"); }
		public int getMaxBufferUsage() { return call("getMaxBufferUsage"); }
		public long getTotalFileLength() { return call("getTotalFileLength"); }
		public long getTotalSaveTime() { return call("getTotalSaveTime"); }
		public String getBRHostName() { return call("getBRHostName"); }
		public boolean isFinish() { return call("isFinish"); }
		public boolean startNGASArchiveClient() { return call("startNGASArchiveClient"); }
		public void resetAllThread() { call("resetAllThread"); }
		public void passSupplier2cbs() { call("passSupplier2cbs"); }
		public void shutdownNGASArchiveClient() { call("shutdownNGASArchiveClient"); }
		public void resetStatistics() { call("resetStatistics"); }
		public void getThreadInfo() { call("getThreadInfo"); }
	}
}
