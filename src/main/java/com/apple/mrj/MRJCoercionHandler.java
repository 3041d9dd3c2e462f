/*
 * Registers Apple Event coercion handlers that convert between 'fss ' file specs, 'TEXT' paths and
 * 'alis' aliases, plus list, record and event descriptors to text. The Apple Event Manager calls
 * AECoercePtr with raw data. That method wraps the data in a temporary descriptor and passes it to
 * handleCoercion, then copies the resulting bytes to resultPtr and disposes the temporary
 * descriptor. handleCoercion dispatches on the source and target types and chains through 'fss '
 * for the TEXT↔alis pairs. Errors become the short status that AECoercePtr returns, with 0 meaning
 * success.
 */
package com.apple.mrj;

import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.macos.generated.AECoercePtrClosureUPP;
import com.apple.mrj.macos.generated.AECoercePtrInterface;
import com.apple.mrj.macos.generated.AEDataModelConstants;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEDescStruct;
import com.apple.mrj.macos.generated.AliasFunctions;
import com.apple.mrj.macos.generated.AliasRecordStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.MemoryFunctions;
import com.apple.mrj.macos.toolbox.MacOSError;
import com.apple.mrj.macos.toolbox.VMFunctions;

class MRJCoercionHandler implements AECoercePtrInterface, AEDataModelConstants
{
	/**
	 * When set, each coercion prints its type pair, and caught exceptions print their stack
	 * traces.
	 */
	static boolean debug = false;
	
    /**
     * Field initializers run before the constructor body, so this wrapper already exists when
     * install passes it for every type pair.
     */
    AECoercePtrClosureUPP itsHandler = new AECoercePtrClosureUPP(this);	// strong reference
    
	MRJCoercionHandler()
	{
		// Installation happens as a side effect of construction; each pair goes through the
		// two-argument install with its defaults.
		install(1718842144, 		1413830740	);	// 'fss ' to 'TEXT'
		install(1718842144, 		1634494835	);	// 'fss ' to 'alis'
		install(1413830740, 		1718842144	);	// 'TEXT' to 'fss '
		install(1413830740, 		1634494835	);	// 'TEXT' to 'alis'
		install(1634494835, 		1413830740	);	// 'alis' to 'TEXT'
		install(1634494835, 		1718842144	);	// 'alis' to 'fss '

		//	List, record and Apple event descriptors to text.
		install(1818850164, 		1413830740	);	// 'list' to 'TEXT'
		// handleCoercion has no branch for these source types, so for them result stays -1700 and
		// reaches MacOSError.checkResult.
		install(1919247215, 		1413830740	);	// 'reco' to 'TEXT'
		install(1634039412, 		1413830740	);	// 'aevt' to 'TEXT'
	}
	
    private void install(int fromType, int toType)
    { 
        install( fromType, toType, false, false ); 
    }
    
    /**
     * The refcon is always 0 and fromTypeIsDesc is false, so the manager calls the pointer-based
     * AECoercePtr; isSysHandler false installs into the application's handler table; the returned
     * status goes to MacOSError.checkResult.
     */
    private void install(int fromType, int toType, boolean fromTypeIsDesc, boolean isSysHandler)
    {
		MacOSError.checkResult
		(   AEDataModelFunctions.AEInstallCoercionHandler
			(   fromType, 
				toType, 
				itsHandler, 
				0, 
				fromTypeIsDesc, 
				isSysHandler
            ) 
        );
    }


 
	/**
	 * Packs the four bytes big-endian into a 4-char string, for example 1413830740 becomes "TEXT",
	 * using the String constructor that takes a high byte (0 here) for each char.
	 */
	static String intToString(int value) 
    {
		byte[] theBytes = new byte[4];
		theBytes[0] = (byte)(value >> 24);
		theBytes[1] = (byte)(value >> 16);
		theBytes[2] = (byte)(value >> 8);
		theBytes[3] = (byte)(value);
		return new String(theBytes, 0, 0, theBytes.length);
	}
    
	/**
	 * If AECreateDesc fails, its status is returned at once, because no descriptor exists yet to
	 * dispose.
	 */
	public short AECoercePtr(int fromType, int dataPtr, int size, int toType, int refcon, int resultPtr)
    {
		short result = 0;
		try
        {
            AEDescStruct descriptor = new AEDescStruct();
            
            result = AEDataModelFunctions.AECreateDesc(fromType, dataPtr, size, descriptor);
            
            if (result != 0)
            {
                return result;
            }
            
            try
            {
                // Attempt to handle the coercion on our own
        
                ByteArrayStruct handle = (ByteArrayStruct)handleCoercion(descriptor, toType);
                
                // Now copy the results back out the pointer.
                
                byte[] bytes = handle.getBytes();
                
                // The whole byte array of the returned descriptor is written at resultPtr,
                // starting at offset 0.
                ArrayCopy.copyArrayToPointer(bytes, 0, resultPtr, 0, bytes.length);
            }
            finally
            {
                // AECreateDesc copied the caller's data into a new handle, so disposal runs in
                // finally whether or not the coercion throws.
                AEDataModelFunctions.AEDisposeDesc(descriptor);
            }
		}
		catch (MacOSError merr)
        {
			// A MacOSError keeps its own number as the returned status.
			result = (short) merr.getErrorNumber();
			
			if (debug) merr.printStackTrace();
		}
		catch (Throwable thr)
        {
			// On every path that reaches here result is still 0, so any other exception, such as a
			// null result or a negative array size, becomes -1700.
			if (result == 0)
            {
				result = -1700;	// errAECoercionFail
			}
			
			if (debug) thr.printStackTrace();
		}
		
		return result;
	}
    
    /**
     * Returns a new descriptor that the caller owns and must dispose. When no branch returns, the
     * last status goes to MacOSError.checkResult.
     */
    protected AEDescStruct handleCoercion(AEDescStruct descriptor, int toType)
    throws MacOSError
    {
        // Attempt to handle the coercion on our own
        
        int dataHandle = descriptor.getDataHandle();
        int fromType = descriptor.getDescriptorType();
        
        int size = 0;
        // A descriptor with no data handle gives size 0. For TEXT to fss the path array length is
        // then -1, which throws NegativeArraySizeException, and AECoercePtr reports that as -1700.
        if (dataHandle != 0)
        {
            size = MemoryFunctions.GetHandleSize(dataHandle);
        }
        
        if (debug)
        {
            System.out.println("coerce type " + intToString(fromType) + " to type " + intToString(toType));
        }
        
        short result = -1700;	// errAECoercionFail
        
        if (fromType == 1413830740)	// 'TEXT'
        {
            if (toType == 1718842144)      // TEXT to fss
            {
                // We create a null-less, all-in-one array to pass to the runtime.
                
                byte[] path = new byte[size - 1];
                
                // Drops the final byte of the handle: a 10-byte handle yields a 9-byte path.
                ArrayCopy.copyHandleToArray(dataHandle, 0, path, 0, path.length);
                
                FSSpecStruct spec = new FSSpecStruct();
                result = VMFunctions.Path2FSSpec(path, spec);
                if (result == 0)
                {
                    // Make a new descriptor and put the type and data into it.
                    
                    byte[] bytes = spec.getBytes();
                    
                    AEDescStruct newDesc = new AEDescStruct();
                    // AECreateDesc copies the FSSpec bytes into a fresh 'fss ' descriptor.
                    result = AEDataModelFunctions.AECreateDesc(1718842144, bytes, bytes.length, newDesc);
                    if (result == 0)
                    {
                        return newDesc;
                    }
                }
            }
            else if (toType == 1634494835) // TEXT to alis
            {
                // TEXT to alis runs in two steps through an intermediate 'fss ' descriptor. The
                // finally disposes it even if the second step throws.
                AEDescStruct fssDesc = handleCoercion(descriptor, 1718842144);
                try
                {
                    return handleCoercion(fssDesc, 1634494835);
                }
                finally
                {
                    AEDataModelFunctions.AEDisposeDesc(fssDesc);
                }
            }
        }
        else if (fromType == 1718842144)	// 'fss '
        {
            if (toType == 1413830740)	// fss to TEXT
            {
                FSSpecStruct spec = new FSSpecStruct();
                byte[] bytes = spec.getBytes();
                // The copy length is the FSSpecStruct's byte size, not the handle size.
                ArrayCopy.copyHandleToArray(dataHandle, 0, bytes, 0, bytes.length);
                
                int pathHandle = VMFunctions.Spec2FullPath(spec);
                if (pathHandle != 0)
                {
                    // Shrinks the path handle by one byte, matching the TEXT to fss branch, which
                    // strips one trailing byte.
                    MemoryFunctions.SetHandleSize( pathHandle, MemoryFunctions.GetHandleSize( pathHandle ) - 1 );
                    
                    // Make a new descriptor and put the type and data into it.
                    
                    AEDescStruct newDesc = new AEDescStruct();
                    newDesc.setDescriptorType(1413830740);
                    // The descriptor now owns pathHandle, so it must not be disposed here.
                    newDesc.setDataHandle(pathHandle);     // Passes ownership of pathHandle
                    
                    return newDesc;
                }
                
                // A zero handle from Spec2FullPath is reported as -43.
                result = -43;	// fnfErr
            }
            else if (toType == 1634494835)     // fss to alis
            {
                // One-element array used as the out parameter that receives the new alias handle.
                int[] handle = new int[1];
                
                byte[] bytes = new FSSpecStruct().getBytes();
                ArrayCopy.copyHandleToArray(dataHandle, 0, bytes, 0, bytes.length);
                result = AliasFunctions.NewAliasMinimal(bytes, handle);
                
                // If the status is 0 but the handle is 0, checkResult gets 0, null is returned,
                // and AECoercePtr then fails with -1700.
                if ((result == 0) && (handle[0] != 0))
                {
                    AEDescStruct newDesc = new AEDescStruct();
                    newDesc.setDescriptorType(1634494835);
                    newDesc.setDataHandle(handle[0]);     // Passes ownership of handle.
                    
                    return newDesc;
                }
            }
        }
        else if (fromType == 1634494835)	// 'alis'
        {
            if (toType == 1413830740)     // alis to TEXT
            {
                // alis to TEXT mirrors TEXT to alis: it resolves to 'fss ' first, then converts
                // that to text, disposing the intermediate descriptor in finally.
                AEDescStruct fssDesc = handleCoercion(descriptor, 1718842144);
                try
                {
                    return handleCoercion(fssDesc, 1413830740);
                }
                finally 
                {
                    AEDataModelFunctions.AEDisposeDesc(fssDesc);
                }
            }
            else if (toType == 1718842144)      // alis to fss
            {
                FSSpecStruct spec = new FSSpecStruct();
                
                byte[] wasChanged = new byte[1];
                // The alias record wraps the descriptor's existing data handle, and a null first
                // argument resolves it without a relative file.
                result = AliasFunctions.ResolveAlias(null, new AliasRecordStruct(dataHandle), spec, wasChanged);
                if (result == 0)
                {
                    // Make a new descriptor and put the type and data into it.
                    
                    byte[] bytes = spec.getBytes();
                    
                    AEDescStruct newDesc = new AEDescStruct();
                    result = AEDataModelFunctions.AECreateDesc(1718842144, bytes, bytes.length, newDesc);
                    if (result == 0)
                    {
                        return newDesc;
                    }
                }
            }
        }
        
        // Reached with -1700 for unhandled type pairs, or with the status of a failed step.
        MacOSError.checkResult(result);
        return null;
    }
}
