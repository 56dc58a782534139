/*
 * Lets any object that implements ArchiveBulkReceiverOperations serve CORBA requests without
 * extending the servant base class. The inherited _invoke decodes each request and calls the
 * operation methods here. Each of them forwards to the held delegate and passes back its return
 * value and declared exceptions. A POA given at construction is reported as the default POA.
 */
package alma.archive;

public class ArchiveBulkReceiverPOATie
	extends alma.archive.ArchiveBulkReceiverPOA
{
	/**
	 * Receives every forwarded call and can be replaced at runtime through
	 * _delegate(ArchiveBulkReceiverOperations); if it is null, each forwarded call throws
	 * NullPointerException.
	 */
	private ArchiveBulkReceiverOperations _delegate;

	/**
	 * Stays null when the one-argument constructor is used, in which case _default_POA falls back
	 * to the inherited default.
	 */
	private org.omg.PortableServer.POA _poa;
	public ArchiveBulkReceiverPOATie(ArchiveBulkReceiverOperations delegate)
	{
		this._delegate = delegate;
	}
	public ArchiveBulkReceiverPOATie(ArchiveBulkReceiverOperations delegate, org.omg.PortableServer.POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}
	public alma.archive.ArchiveBulkReceiver _this()
	{
		return ArchiveBulkReceiverHelper.narrow(super._this_object());
	}
	public alma.archive.ArchiveBulkReceiver _this(org.omg.CORBA.ORB orb)
	{
		return ArchiveBulkReceiverHelper.narrow(super._this_object(orb));
	}
	public ArchiveBulkReceiverOperations _delegate()
	{
		return this._delegate;
	}
	/**
	 * Requests made after this call are forwarded to the new delegate.
	 */
	public void _delegate(ArchiveBulkReceiverOperations delegate)
	{
		this._delegate = delegate;
	}
	/**
	 * Returns the POA passed to the two-argument constructor when one was given.
	 */
	public org.omg.PortableServer.POA _default_POA()
	{
		if(_poa != null)
			return _poa;
		else
			return super._default_POA();
	}
	/**
	 * Each method from here on only forwards to the delegate, so behaviour, argument checks and
	 * exceptions all come from the delegate object.
	 */
	public long getTotalFileLength()
	{
		return _delegate.getTotalFileLength();
	}

	public int getAvgThroughput()
	{
		return _delegate.getAvgThroughput();
	}

	public boolean ping(boolean checkTestManager, boolean checkHealth, int cmdId)
	{
		return _delegate.ping(checkTestManager, checkHealth, cmdId);
	}

	public void openReceiver()
		throws alma.ACSBulkDataError.AVOpenReceiverErrorEx
	{
		_delegate.openReceiver();
	}

	public boolean startNGASArchiveClient()
	{
		return _delegate.startNGASArchiveClient();
	}

	public String name()
	{
		return _delegate.name();
	}

	public long getTotalSaveTime()
	{
		return _delegate.getTotalSaveTime();
	}

	public String getBRHostName()
	{
		return _delegate.getBRHostName();
	}

	public alma.ACS.ComponentStates componentState()
	{
		return _delegate.componentState();
	}

	public alma.bulkdata.BulkDataReceiverConfig getReceiverConfig()
		throws alma.ACSBulkDataError.AVReceiverConfigErrorEx
	{
		return _delegate.getReceiverConfig();
	}

	public void subscribeNotification(alma.ACS.CBvoid cb)
		throws alma.ACSBulkDataError.AVNotificationMechanismErrorEx
	{
		_delegate.subscribeNotification(cb);
	}

	public org.omg.CosPropertyService.PropertySet get_all_characteristics()
	{
		return _delegate.get_all_characteristics();
	}

	public void resetAllThread()
	{
		_delegate.resetAllThread();
	}

	public void closeReceiver()
		throws alma.ACSBulkDataError.AVCloseReceiverErrorEx
	{
		_delegate.closeReceiver();
	}

	public int getMaxBufferUsage()
	{
		return _delegate.getMaxBufferUsage();
	}

	public void getThreadInfo()
	{
		_delegate.getThreadInfo();
	}

	public void passSupplier2cbs()
	{
		_delegate.passSupplier2cbs();
	}

	public boolean isFinish()
	{
		return _delegate.isFinish();
	}

	public alma.ACS.CharacteristicComponentDesc descriptor()
	{
		return _delegate.descriptor();
	}

	public void shutdownNGASArchiveClient()
	{
		_delegate.shutdownNGASArchiveClient();
	}

	public String[] find_characteristic(String name)
	{
		return _delegate.find_characteristic(name);
	}

	public void setRecvName(String name)
		throws alma.ACSBulkDataError.AVSetReceiverNameErrorEx
	{
		_delegate.setRecvName(name);
	}

	public org.omg.CORBA.Any get_characteristic_by_name(String name)
		throws alma.ACS.NoSuchCharacteristic
	{
		return _delegate.get_characteristic_by_name(name);
	}

	/**
	 * Both declared exceptions pass through unchanged, so _invoke can map each one to its own
	 * exception reply.
	 */
	public alma.ACSErr.Completion getCbStatus(int flowNumber)
		throws alma.ACSBulkDataError.AVInvalidFlowNumberEx, alma.ACSBulkDataError.AVFlowEndpointErrorEx
	{
		return _delegate.getCbStatus(flowNumber);
	}

	public void resetStatistics()
	{
		_delegate.resetStatistics();
	}

	public void setTimeout(int flowNumber, int timeout)
		throws alma.ACSBulkDataError.AVInvalidFlowNumberEx, alma.ACSBulkDataError.AVFlowEndpointErrorEx
	{
		_delegate.setTimeout(flowNumber, timeout);
	}

}
