/*
 * Uploads one file over a plain TCP socket on its own thread and keeps the server's one-line
 * reply. run connects to MyApp.weiboDomain on port 4040, writes the whole file followed by nine
 * asterisks, then reads a single line; getResponse gives that line once the thread has finished. A
 * connection or I/O failure leaves the response null, and close lets another thread shut the
 * stream and socket early.
 */
package com.galrazo.cn.weibo;

import com.galrazo.radio.MyApp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

public class FileUploader extends Thread implements Runnable
{
	/**
	 * Holds "0" until run finishes, then the line read, or null on failure; readLine also yields
	 * null if the server closes without sending a line.
	 */
	private String response = "0";
	private Socket socket;
	private DataOutputStream output;
	private BufferedReader input;
	private File file;
	
	public FileUploader(File file) 
	{
		this.file = file;
	}
	
    @Override
    public void run() {
    	
		try {		
			socket = new Socket(MyApp.weiboDomain, 4040);
		    // An unconnected socket is sent down the same failure path as any I/O error.
		    if (!Boolean.valueOf(socket.isConnected())) throw new IOException();		    
			output = new DataOutputStream(socket.getOutputStream());
			input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			
			// The whole file is held in memory before anything is sent.
			final byte[] mybytearray = readFileBytes(file);
			
			if(output != null) {
				output.write(mybytearray);
				output.writeBytes("*********");
				output.flush();
			}
			
			response = input.readLine();
			
			if (output != null) output.close();
	        if (socket != null) socket.close();
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		} 
		
		output = null;
	    socket = null;
    }
    
    /**
     * A close from another thread makes a write or read blocked in run throw, so the response ends
     * up null.
     */
    public void close() {
    	if (output != null) {
    		try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	output = null;
    	}
		
        if (socket != null) {
        	try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
        }
	}
	
	/**
	 * Reads until the array is full or the stream ends; a file that yields fewer bytes than its
	 * reported length throws.
	 */
	public static byte[] readFileBytes(File file) throws IOException
	{
		InputStream is = new FileInputStream(file);

		byte[] bytes = new byte[(int) file.length()];

		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
		{
			offset += numRead;
		}

		if (offset < bytes.length)
		{
			throwReadError(file);
		}

		is.close();
		return bytes;
	}
	
	private static void throwReadError(File f) throws IOException
	{
		throw new IOException("Could not completely read file " + f.getName());
	}
	
	public String getResponse() {
		return response;
	}
}
