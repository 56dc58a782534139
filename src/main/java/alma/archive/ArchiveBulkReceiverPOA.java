/*
 * Dispatches incoming CORBA requests for the ArchiveBulkReceiver interface to the abstract
 * operations a subclass must implement. A static table maps each operation name as it arrives on
 * the wire to a case number. _invoke looks the name up, reads any arguments from the request
 * stream, calls the matching operation, and writes its result or a declared user exception into
 * the reply. The servant reports its repository ids through _all_interfaces, and _this narrows its
 * object reference to the typed interface.
 */
package alma.archive;

public abstract class ArchiveBulkReceiverPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, alma.archive.ArchiveBulkReceiverOperations
{

	/**
	 * Shared by all instances and filled once when the class loads. Keys are operation names
	 * exactly as sent by clients, and values are the case labels used in _invoke, so a new
	 * operation needs both an entry here and a case with the same number.
	 */
	static private final java.util.Hashtable m_opsHash = new java.util.Hashtable();
	static
	{
		 // Read-only attributes arrive with a _get_ prefix, so this entry and _get_componentState
		 // route to name() and componentState().
		 m_opsHash.put ("_get_name", new java.lang.Integer(0));
		 m_opsHash.put ("getAvgThroughput", new java.lang.Integer(1));
		 m_opsHash.put ("getMaxBufferUsage", new java.lang.Integer(2));
		 m_opsHash.put ("closeReceiver", new java.lang.Integer(3));
		 m_opsHash.put ("setRecvName", new java.lang.Integer(4));
		 m_opsHash.put ("getBRHostName", new java.lang.Integer(5));
		 m_opsHash.put ("getReceiverConfig", new java.lang.Integer(6));
		 m_opsHash.put ("getTotalFileLength", new java.lang.Integer(7));
		 m_opsHash.put ("descriptor", new java.lang.Integer(8));
		 m_opsHash.put ("isFinish", new java.lang.Integer(9));
		 m_opsHash.put ("openReceiver", new java.lang.Integer(10));
		 m_opsHash.put ("get_all_characteristics", new java.lang.Integer(11));
		 m_opsHash.put ("find_characteristic", new java.lang.Integer(12));
		 m_opsHash.put ("ping", new java.lang.Integer(13));
		 m_opsHash.put ("getTotalSaveTime", new java.lang.Integer(14));
		 m_opsHash.put ("_get_componentState", new java.lang.Integer(15));
		 m_opsHash.put ("get_characteristic_by_name", new java.lang.Integer(16));
		 m_opsHash.put ("getCbStatus", new java.lang.Integer(17));
		 m_opsHash.put ("setTimeout", new java.lang.Integer(18));
		 m_opsHash.put ("resetAllThread", new java.lang.Integer(19));
		 m_opsHash.put ("passSupplier2cbs", new java.lang.Integer(20));
		 m_opsHash.put ("startNGASArchiveClient", new java.lang.Integer(21));
		 m_opsHash.put ("shutdownNGASArchiveClient", new java.lang.Integer(22));
		 m_opsHash.put ("resetStatistics", new java.lang.Integer(23));
		 m_opsHash.put ("getThreadInfo", new java.lang.Integer(24));
		 m_opsHash.put ("subscribeNotification", new java.lang.Integer(25));
	}

	/**
	 * Repository ids of this interface and the interfaces it inherits, most derived first;
	 * _all_interfaces returns this list when the object's type is queried.
	 */
	private String[] ids = {"IDL:alma/archive/ArchiveBulkReceiver:1.0", "IDL:alma/ACS/CharacteristicModel:1.0", "IDL:alma/ACS/CharacteristicComponent:1.0", "IDL:alma/ACS/PingableResource:1.0", "IDL:alma/ACS/ACSComponent:1.0", "IDL:alma/bulkdata/BulkDataReceiver:1.0"};

	/**
	 * Narrows this servant's object reference to the typed ArchiveBulkReceiver interface; the ORB
	 * overload below does the same through the given ORB.
	 */
	public ArchiveBulkReceiver _this()
	{
		return ArchiveBulkReceiverHelper.narrow(super._this_object());
	}

	public ArchiveBulkReceiver _this(org.omg.CORBA.ORB orb)
	{
		return ArchiveBulkReceiverHelper.narrow(super._this_object(orb));
	}

	/**
	 * Each request's arguments are read in the order the interface declares them, before the reply
	 * stream is created, and the result is written afterwards. For example, ping reads two
	 * booleans and then a signed long, and answers with one boolean. Declared user exceptions are
	 * caught per case and written into an exception reply; any other exception propagates to the
	 * ORB.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream out = null;
		java.lang.Integer opsIndex = (java.lang.Integer)m_opsHash.get(method);
		// An operation name that is not in the table, such as a misspelled one, is rejected with
		// BAD_OPERATION before it reaches the switch, so the switch needs no default branch.
		if ( null == opsIndex )
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");

		switch ( opsIndex.intValue() )
		{
			case 0: // _get_name
			{
				out = handler.createReply();
		                out.write_string (name ());
				break;
			}

			case 1: // getAvgThroughput
			{
				out = handler.createReply();
		                // The Java int carries the unsigned 32-bit value, so results above
		                // 2147483647 look negative in Java but still travel as unsigned.
		                out.write_ulong (getAvgThroughput ());
				break;
			}

			case 2: // getMaxBufferUsage
			{
				out = handler.createReply();
		                out.write_ulong (getMaxBufferUsage ());
				break;
			}

			case 3: // closeReceiver
			{
				try
				{
					// The normal reply is prepared before the call. If the call throws its
					// declared exception, the catch replaces it with an exception reply, so the
					// client gets only one of the two.
					out = handler.createReply();
					closeReceiver ();
				}
				catch (alma.ACSBulkDataError.AVCloseReceiverErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVCloseReceiverErrorExHelper.write (out, ex);
				}
				break;
			}

			case 4: // setRecvName
			{
				try
				{
					String name = _input.read_string ();
					out = handler.createReply();
					setRecvName (name);
				}
				catch (alma.ACSBulkDataError.AVSetReceiverNameErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVSetReceiverNameErrorExHelper.write (out, ex);
				}
				break;
			}

			case 5: // getBRHostName
			{
				out = handler.createReply();
		                out.write_string (getBRHostName ());
				break;
			}

			case 6: // getReceiverConfig
			{
				try
				{
					out = handler.createReply();
					alma.bulkdata.BulkDataReceiverConfigHelper.write (out, getReceiverConfig ());
				}
				catch (alma.ACSBulkDataError.AVReceiverConfigErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVReceiverConfigErrorExHelper.write (out, ex);
				}
				break;
			}

			case 7: // getTotalFileLength
			{
				out = handler.createReply();
		                // An unsigned 64-bit value travels in a Java long, so values at or above
		                // 2^63 appear negative on this side.
		                out.write_ulonglong (getTotalFileLength ());
				break;
			}

			case 8: // descriptor
			{
				out = handler.createReply();
				// Structured results are written through their helper classes rather than
				// primitive write calls.
				alma.ACS.CharacteristicComponentDescHelper.write (out, descriptor ());
				break;
			}

			case 9: // isFinish
			{
				out = handler.createReply();
		                out.write_boolean (isFinish ());
				break;
			}

			case 10: // openReceiver
			{
				try
				{
					out = handler.createReply();
					openReceiver ();
				}
				catch (alma.ACSBulkDataError.AVOpenReceiverErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVOpenReceiverErrorExHelper.write (out, ex);
				}
				break;
			}

			case 11: // get_all_characteristics
			{
				out = handler.createReply();
				org.omg.CosPropertyService.PropertySetHelper.write (out, get_all_characteristics ());
				break;
			}

			case 12: // find_characteristic
			{
				String name = _input.read_string ();
				out = handler.createReply();
				alma.ACS.stringSeqHelper.write (out, find_characteristic (name));
				break;
			}

			case 13: // ping
			{
				// The three ping arguments must be read in declaration order; reordering these
				// reads would assign the wire values to the wrong parameters.
				boolean checkTestManager = _input.read_boolean ();
				boolean checkHealth = _input.read_boolean ();
				int cmdId = _input.read_long ();
				out = handler.createReply();
		                out.write_boolean (ping (checkTestManager, checkHealth, cmdId));
				break;
			}

			case 14: // getTotalSaveTime
			{
				out = handler.createReply();
		                out.write_ulonglong (getTotalSaveTime ());
				break;
			}

			case 15: // _get_componentState
			{
				out = handler.createReply();
				alma.ACS.ComponentStatesHelper.write (out, componentState ());
				break;
			}

			case 16: // get_characteristic_by_name
			{
				try
				{
					String name = _input.read_string ();
					out = handler.createReply();
					// The characteristic value is sent as a CORBA Any, so its type travels with
					// it.
					out.write_any (get_characteristic_by_name (name));
				}
				catch (alma.ACS.NoSuchCharacteristic ex)
				{
					out = handler.createExceptionReply();
					alma.ACS.NoSuchCharacteristicHelper.write (out, ex);
				}
				break;
			}

			case 17: // getCbStatus
			{
				try
				{
					// The flow number is unsigned on the wire but held in a Java int.
					int flowNumber = _input.read_ulong ();
					out = handler.createReply();
					// Two user exceptions are declared here, and each has its own catch so the
					// client receives the matching exception type.
					alma.ACSErr.CompletionHelper.write (out, getCbStatus (flowNumber));
				}
				catch (alma.ACSBulkDataError.AVInvalidFlowNumberEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVInvalidFlowNumberExHelper.write (out, ex);
				}
				catch (alma.ACSBulkDataError.AVFlowEndpointErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVFlowEndpointErrorExHelper.write (out, ex);
				}
				break;
			}

			case 18: // setTimeout
			{
				try
				{
					int flowNumber = _input.read_ulong ();
					int timeout = _input.read_ulong ();
					out = handler.createReply();
					setTimeout (flowNumber, timeout);
				}
				catch (alma.ACSBulkDataError.AVInvalidFlowNumberEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVInvalidFlowNumberExHelper.write (out, ex);
				}
				catch (alma.ACSBulkDataError.AVFlowEndpointErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVFlowEndpointErrorExHelper.write (out, ex);
				}
				break;
			}

			case 19: // resetAllThread
			{
				out = handler.createReply();
				resetAllThread ();
				break;
			}

			case 20: // passSupplier2cbs
			{
				out = handler.createReply();
				passSupplier2cbs ();
				break;
			}

			case 21: // startNGASArchiveClient
			{
				out = handler.createReply();
		                out.write_boolean (startNGASArchiveClient ());
				break;
			}

			case 22: // shutdownNGASArchiveClient
			{
				out = handler.createReply();
				shutdownNGASArchiveClient ();
				break;
			}

			case 23: // resetStatistics
			{
				out = handler.createReply();
				resetStatistics ();
				break;
			}

			case 24: // getThreadInfo
			{
				out = handler.createReply();
				// getThreadInfo returns void, so the reply carries no body.
				getThreadInfo ();
				break;
			}

			case 25: // subscribeNotification
			{
				try
				{
					// The callback object reference is unmarshalled from the request before the
					// reply is created.
					alma.ACS.CBvoid cb = alma.ACS.CBvoidHelper.read (_input);
					out = handler.createReply();
					subscribeNotification (cb);
				}
				catch (alma.ACSBulkDataError.AVNotificationMechanismErrorEx ex)
				{
					out = handler.createExceptionReply();
					alma.ACSBulkDataError.AVNotificationMechanismErrorExHelper.write (out, ex);
				}
				break;
			}

		}

		// out is always set at this point, because every table entry has a matching case that
		// assigns it.
		return out;
	}


	/**
	 * Returns the same id list whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
	{
		return ids;
	}
}
