/*
 * Prepares two configuration file versions for comparison and writes a small descriptor to out.
 * Results go into the caller's preFetchedFileBytes map under generated keys. A key may hold the
 * raw file bytes for a client-side diff, server-computed diff output for a large file, or an
 * "e:"-prefixed message when a version is "0". The descriptor tells the reader which keys to fetch
 * and whether the server did the diff.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nvsi.netrestore.INetRestoreDiffUtility;
import com.obviro.redcell.filemanagement.FileKeyInfo;
import com.obviro.redcell.filemanagement.FileManagementClient;
import com.obviro.redcell.filemanagement.FileManagementException;
import com.obviro.redcell.netrestore.diff.NVConfigPrint;
import com.obviro.redcell.netrestore.diff.NetConfigDiff;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class NetrestoreConfigFileUtil implements INetRestoreDiffUtility {
	
	/**
	 * Size threshold in bytes; only the first file's length is compared against it.
	 */
	private final static int MAX_CONFIG_FILE_SIZE = 100000;
	
	@Override
	public void diffConfigFileForJSON(String projectName1, String fileName1, String version1,
			String projectName2, String fileName2, String version2, OutputStream out, Map<String, byte[]> preFetchedFileBytes) {
		
		// Each key is the file name, then the current milliseconds, then "1" or "2". For example,
		// "run.cfg" read at 12345 ms becomes "run.cfg123451", so the two keys differ even when
		// both names and times match.
		String preFetchedFileName1 = getUniqueName(fileName1) + "1";
		String preFetchedFileName2 = getUniqueName(fileName2) + "2";
		boolean diffOnServer = true; // default to diff on server
		
		try
		{
			// Both entries first get the "cannot compare" message, which is then overwritten for
			// each side whose version is "0". If both versions are "0", both say "This file is
			// empty". diffOnServer stays true on this path.
			if(version1.equals("0") || version2.equals("0")) {
				// Client side diff
				preFetchedFileBytes.put(preFetchedFileName1, "e:Cannot compare against an empty file.".getBytes());      
				preFetchedFileBytes.put(preFetchedFileName2, "e:Cannot compare against an empty file.".getBytes());	
				if(version1.equals("0"))
					preFetchedFileBytes.put(preFetchedFileName1, "e:This file is empty.".getBytes());
				if(version2.equals("0"))
					preFetchedFileBytes.put(preFetchedFileName2, "e:This file is empty.".getBytes());	
			}
			else {
				
				IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
				FileManagementClient fmClient = FileManagementClient.getInstance();
				
				FileKeyInfo info1 = new FileKeyInfo(projectName1,fileName1);
				FileKeyInfo info2 = new FileKeyInfo(projectName2,fileName2);
				
				byte[] diffFile1bytes = null;
				byte[] diffFile2bytes = null;
				
				diffFile1bytes = fmClient.getFileBytes(info1,version1,bom);
				diffFile2bytes = fmClient.getFileBytes(info2,version2,bom);		
				
				// Only diff on server if file length is > 100000
				if(diffFile1bytes.length > MAX_CONFIG_FILE_SIZE) {
					String[] lines1 = NVConfigPrint.slurp(diffFile1bytes);
					String[] lines2 = NVConfigPrint.slurp(diffFile2bytes);
					NetConfigDiff _ncdiff = new NetConfigDiff(lines1, lines2);
	
					NetConfigDiff.change script = _ncdiff.diff_2(false);
					
					// A null script stores empty byte arrays under both keys.
					if(script == null) {
						preFetchedFileBytes.put(preFetchedFileName1, "".getBytes());      
						preFetchedFileBytes.put(preFetchedFileName2, "".getBytes());	
						
					} else {
						ByteArrayOutputStream file1Bytes = new ByteArrayOutputStream();
						ByteArrayOutputStream file2Bytes = new ByteArrayOutputStream();
	
						// ContextPrint writes the first and second file's sides of the diff into
						// separate buffers, which become the two map entries.
						NVConfigPrint.Base _base = new NVConfigPrint.ContextPrint(lines1, lines2, null, null, file1Bytes, file2Bytes);
						/* print the received script */
	
						_base.print_script(script);
						
						preFetchedFileBytes.put(preFetchedFileName1, file1Bytes.toByteArray());      
						preFetchedFileBytes.put(preFetchedFileName2, file2Bytes.toByteArray());	
					}
				} else {
					diffOnServer = false;
					
					preFetchedFileBytes.put(preFetchedFileName1, diffFile1bytes);
					preFetchedFileBytes.put(preFetchedFileName2, diffFile2bytes);
				}
			}
			
			// Write out diffOnServer flag and preFetchedFileNames
			out.write(("filedata={'diffOnServer':'" + diffOnServer).getBytes());
			out.write(("','preFetchedFileName1':'" + preFetchedFileName1 + "','preFetchedFileName2':'" + preFetchedFileName2 + "'}").getBytes());
			
		} catch(FileManagementException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getUniqueName(String filename) {
		// Uniqueness depends only on the clock reading at the time of the call.
		return filename + System.currentTimeMillis();
	}

}
