/*
 * Checks that every operation and exception of the receiver interface survives a real round trip
 * between two ORBs. Per test, the tie over a fresh `Recorder` is activated on the server and
 * reached through a stub the client ORB rebuilt from the stringified reference. Tests put answers
 * into the static table keyed by operation name, call through `r`, then compare results and the
 * `Recorder`'s call log. Because that table is static and read by every `Recorder`, it is cleared
 * before each test.
 */
package alma.archive;

import static org.junit.Assert.*;

import alma.ACS.*;
import alma.ACSBulkDataError.*;
import alma.ACSErr.Completion;
import alma.bulkdata.*;
import java.util.*;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.omg.CORBA.*;
import org.omg.CosPropertyService.*;
import org.omg.PortableServer.*;

/**
 * Each job of the skeleton over the wire: the servant in one JacORB ORB, the client in another,
 * both on 127.0.0.1, so that every call passes through ArchiveBulkReceiverPOA._invoke.
 */
public class ArchiveBulkReceiverTest
{
	/**
	 * Separate ORB instances keep calls from being dispatched in-process, so arguments, results
	 * and exceptions are really marshalled.
	 */
	static ORB server = orb(), client = orb();
	static POA root;
	/**
	 * Values are returned by `Recorder.call`, or thrown where they are `Throwable`s; a later `put`
	 * for the same operation replaces the earlier answer.
	 */
	static final Map<String, java.lang.Object> answers = new HashMap<>();
	/**
	 * JUnit makes a new test instance per test, so each test starts with an empty call log and a
	 * new tie.
	 */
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
		// The client's POA manager is activated too, because
		// `notificationHandsOnTheClientsCallback` serves a `CBvoid` from the client ORB.
		POAHelper.narrow(client.resolve_initial_references("RootPOA")).the_POAManager().activate();
	}

	@Before
	public void serve()
	{
		answers.clear();
		// Each test activates its own tie implicitly in the root POA and gets a new reference.
		r = remote(tie._this(server));
	}

	/** The client's view of a reference the server ORB made. */
	static ArchiveBulkReceiver remote(org.omg.CORBA.Object ref)
	{
		// The string round trip makes the client ORB build its own stub for the reference instead
		// of reusing the server's object.
		return ArchiveBulkReceiverHelper.narrow(client.string_to_object(server.object_to_string(ref)));
	}

	/** The delegate throws ex from op, and the client must receive it as its own type. */
	static void raises(String op, Throwable ex, ThrowingRunnable call)
	{
		// The answer is stored before the call so that the delegate throws it. `assertThrows`
		// passes when the exception rebuilt on the client is an instance of the same class.
		answers.put(op, ex);
		assertThrows(ex.getClass(), call);
	}

	@Test
	public void tieServesItsDelegateInTheRootPoaOrItsOwn() throws Exception
	{
		answers.put("getBRHostName", "host");
		assertEquals("host", r.getBRHostName());

		// The POA needs `IMPLICIT_ACTIVATION` so that `_this(server)` can activate the tie in it.
		// Sharing the root's manager means it is already active.
		POA own = root.create_POA("own", root.the_POAManager(), new Policy[] {
			root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)});
		ArchiveBulkReceiverPOATie ownTie = new ArchiveBulkReceiverPOATie(delegate, own);
		assertSame(own, ownTie._default_POA());
		ArchiveBulkReceiver ref = ownTie._this(server);
		// This lookup works only because the new POA keeps the default retain policy and holds the
		// servant in its active object map.
		assertSame(ownTie, own.reference_to_servant(ref));
		assertTrue(ownTie._this()._is_equivalent(ref));
		answers.put("isFinish", true);
		assertTrue(remote(ref).isFinish());
	}

	@Test
	public void subclassOfThePoaServes()
	{
		// `Recorder` is itself a POA servant, so it is activated directly; its log therefore
		// records calls arriving without the tie.
		ArchiveBulkReceiver sub = remote(delegate._this(server));
		answers.put("getMaxBufferUsage", 7);
		assertEquals(7, sub.getMaxBufferUsage());
		sub.resetAllThread();
		// Each log entry is the operation name followed by its arguments; void and no-argument
		// calls leave just the name.
		assertEquals(List.of(List.of("getMaxBufferUsage"), List.of("resetAllThread")), delegate.calls);
	}

	@Test
	public void receiverControl() throws Exception
	{
		answers.put("getReceiverConfig", new BulkDataReceiverConfig("config"));
		answers.put("isFinish", true);
		answers.put("getBRHostName", "host");
		r.openReceiver();
		r.setRecvName("receiver");
		r.closeReceiver();
		assertEquals("config", r.getReceiverConfig().name);
		assertTrue(r.isFinish());
		assertEquals("host", r.getBRHostName());
		assertEquals(List.of(List.of("openReceiver"), List.of("setRecvName", "receiver"), List.of("closeReceiver"),
			List.of("getReceiverConfig"), List.of("isFinish"), List.of("getBRHostName")), delegate.calls);

		// Each `raises` overwrites that operation's answer, so from here on the operation throws
		// instead of returning.
		raises("openReceiver", new AVOpenReceiverErrorEx(), r::openReceiver);
		raises("setRecvName", new AVSetReceiverNameErrorEx(), () -> r.setRecvName("x"));
		raises("closeReceiver", new AVCloseReceiverErrorEx(), r::closeReceiver);
		raises("getReceiverConfig", new AVReceiverConfigErrorEx(), r::getReceiverConfig);
	}

	@Test
	public void flowControl() throws Exception
	{
		answers.put("getCbStatus", new Completion(5));
		assertEquals(5, r.getCbStatus(3).type);
		r.setTimeout(1, 2);
		assertEquals(List.of(List.of("getCbStatus", 3), List.of("setTimeout", 1, 2)), delegate.calls);

		raises("getCbStatus", new AVInvalidFlowNumberEx(), () -> r.getCbStatus(0));
		// This replaces the previous `getCbStatus` answer, so one operation is checked against
		// both exceptions it can raise.
		raises("getCbStatus", new AVFlowEndpointErrorEx(), () -> r.getCbStatus(0));
		raises("setTimeout", new AVInvalidFlowNumberEx(), () -> r.setTimeout(0, 0));
		raises("setTimeout", new AVFlowEndpointErrorEx(), () -> r.setTimeout(0, 0));
	}

	@Test
	public void statistics()
	{
		answers.put("getAvgThroughput", 1);
		answers.put("getMaxBufferUsage", 2);
		// `Long` answers are needed here because `call`'s result is unboxed as the method's type.
		// An `Integer` stored for a `long` operation would fail with `ClassCastException`.
		answers.put("getTotalFileLength", 3L);
		answers.put("getTotalSaveTime", 4L);
		assertArrayEquals(new long[] {1, 2, 3, 4}, new long[] {r.getAvgThroughput(), r.getMaxBufferUsage(),
			r.getTotalFileLength(), r.getTotalSaveTime()});
		r.resetStatistics();
		// `resetStatistics` is the fifth logged call, after the four getters, so it sits at index
		// 4.
		assertEquals(List.of("resetStatistics"), delegate.calls.get(4));
	}

	@Test
	public void characteristics() throws Exception
	{
		Any any = server.create_any();
		any.insert_string("value");
		// Only the reference of this servant travels, and it is compared with `_is_equivalent`;
		// none of its operations are invoked.
		PropertySet properties = new PropertySetPOA() {}._this(server);
		answers.put("find_characteristic", new String[] {"a", "b"});
		answers.put("get_characteristic_by_name", any);
		answers.put("descriptor", new CharacteristicComponentDesc("desc"));
		answers.put("get_all_characteristics", properties);
		assertArrayEquals(new String[] {"a", "b"}, r.find_characteristic("find"));
		assertEquals("value", r.get_characteristic_by_name("get").extract_string());
		assertEquals("desc", r.descriptor().name);
		assertTrue(r.get_all_characteristics()._is_equivalent(properties));
		// A null reference goes over the wire as a nil reference and comes back to the client as
		// null.
		answers.put("get_all_characteristics", null);
		assertNull(r.get_all_characteristics());
		assertEquals(List.of("find_characteristic", "find"), delegate.calls.get(0));
		assertEquals(List.of("get_characteristic_by_name", "get"), delegate.calls.get(1));

		raises("get_characteristic_by_name", new NoSuchCharacteristic(), () -> r.get_characteristic_by_name("x"));
	}

	@Test
	public void identityAndHealth()
	{
		answers.put("name", "component");
		answers.put("componentState", ComponentStates.COMPSTATE_OPERATIONAL);
		answers.put("ping", true);
		assertEquals("component", r.name());
		assertEquals(ComponentStates.COMPSTATE_OPERATIONAL, r.componentState());
		assertTrue(r.ping(false, true, 9));
		assertEquals(List.of("ping", false, true, 9), delegate.calls.get(2));
	}

	@Test
	public void archiveClientControl()
	{
		answers.put("startNGASArchiveClient", true);
		assertTrue(r.startNGASArchiveClient());
		r.shutdownNGASArchiveClient();
		assertEquals(List.of(List.of("startNGASArchiveClient"), List.of("shutdownNGASArchiveClient")), delegate.calls);
	}

	@Test
	public void notificationHandsOnTheClientsCallback() throws Exception
	{
		CBvoid cb = new CBvoidPOA() {}._this(client);
		r.subscribeNotification(cb);
		// The server receives its own proxy for the client's callback, so identity is checked by
		// comparing the references' stringified forms across the two ORBs.
		org.omg.CORBA.Object received = (org.omg.CORBA.Object) delegate.calls.get(0).get(1);
		assertEquals(client.object_to_string(cb), server.object_to_string(received));

		raises("subscribeNotification", new AVNotificationMechanismErrorEx(), () -> r.subscribeNotification(cb));
	}

	@Test
	public void threadAndSupplierControl()
	{
		r.resetAllThread();
		r.getThreadInfo();
		r.passSupplier2cbs();
		assertEquals(List.of(List.of("resetAllThread"), List.of("getThreadInfo"), List.of("passSupplier2cbs")),
			delegate.calls);
	}

	@Test
	public void typeIdentityAndDispatch() throws Exception
	{
		// An untyped reference lets the test send `_is_a` and unknown operations that a typed stub
		// would not expose.
		org.omg.CORBA.Object plain = client.string_to_object(server.object_to_string(r));
		for (String id : new String[] {"IDL:alma/archive/ArchiveBulkReceiver:1.0", "IDL:alma/ACS/CharacteristicModel:1.0",
			"IDL:alma/ACS/CharacteristicComponent:1.0", "IDL:alma/ACS/PingableResource:1.0",
			"IDL:alma/ACS/ACSComponent:1.0", "IDL:alma/bulkdata/BulkDataReceiver:1.0"})
			assertTrue(id, isA(plain, id));
		assertFalse(isA(plain, "IDL:alma/ACS/CBvoid:1.0"));

		answers.put("ping", true);
		// Stubs for base interfaces reach the same servant: `ping` is logged at index 0 and
		// `openReceiver` at index 1.
		assertTrue(PingableResourceHelper.narrow(plain).ping(true, true, 1));
		BulkDataReceiverHelper.narrow(plain).openReceiver();
		assertEquals(List.of("openReceiver"), delegate.calls.get(1));
		Request request = plain._request("noSuchOperation");
		// With dynamic invocation the `BAD_OPERATION` raised for an unknown name is kept in the
		// request's environment rather than thrown from `invoke`.
		request.invoke();
		assertEquals(BAD_OPERATION.class, request.env().exception().getClass());
	}

	/** Asks the servant over the wire: JacORB's own _is_a answers from the client's stub class. */
	static boolean isA(org.omg.CORBA.Object ref, String id)
	{
		Request request = ref._request("_is_a");
		request.add_in_arg().insert_string(id);
		request.set_return_type(client.get_primitive_tc(TCKind.tk_boolean));
		request.invoke();
		return request.return_value().extract_boolean();
	}

	@Test
	public void delegateSwapSendsLaterCallsToTheNewDelegate()
	{
		Recorder other = new Recorder();
		// Swapping the delegate changes no reference: the already-served `r` now reaches `other`,
		// and the first delegate logs nothing more.
		tie._delegate(other);
		assertSame(other, tie._delegate());
		r.resetStatistics();
		assertEquals(List.of(List.of("resetStatistics")), other.calls);
		assertTrue(delegate.calls.isEmpty());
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
			// `Arrays.asList` is used for the arguments because it accepts nulls, whereas
			// `List.of` would reject them.
			List<java.lang.Object> call = new ArrayList<>(List.of(op));
			call.addAll(Arrays.asList(args));
			calls.add(call);
			// A missing key gives null, which suits void and object-returning operations. A
			// primitive result would fail unboxing with `NullPointerException`.
			java.lang.Object answer = answers.get(op);
			// The call is logged before any answer is thrown, so failing calls still appear in
			// `calls`.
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
