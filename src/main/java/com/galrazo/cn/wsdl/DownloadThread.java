/*
 * One worker of a ranged download: it asks the URL for bytes start to end with a Range header and
 * writes them at the same offsets of a local file through RandomAccessFile, so several workers can
 * fill separate parts of one file. Callers poll isFinished and getDownloaded to follow progress.
 */
package com.galrazo.cn.wsdl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

//用于多线程下载的线程类
public class DownloadThread extends Thread{//继承Thread类

	    private static final int BUFFER_SIZE=1024;
	    private URL url;//存放线程要下载的文件的URL
	    private File file;//存放下载内容的本地文件
	    /**
	     * start and end are inclusive byte offsets, as in the Range header.
	     */
	    private int start;
	    private int end;
	    private int position;//当前写入位置
	    private boolean finished=false;//标记该线程是否执行完毕
	    private int downloaded;//记录该线程已下载的字节数
	    
	    public DownloadThread(URL url, File file,int start, int end) {
			super();
			this.url = url;
			this.file = file;
			this.start = start;
			this.position = start;//将start初值赋给this.position
			this.end = end;
		}

		@Override
		public void run(){
			BufferedInputStream bis=null;
			RandomAccessFile fos=null;
			byte[] buf=new byte[BUFFER_SIZE];
			URLConnection con=null;

			try {
				con=url.openConnection();
				con.setAllowUserInteraction(true);
				con.setRequestProperty("Range","bytes="+start+"-"+end);//设置只下载start-end之间
				fos=new RandomAccessFile(file, "rw");//以读写方式打开保存下载文件的文件，准备将下载的内容写入该文件
				// Writing begins at start so this part lands in its own place in the file.
				fos.seek(start);//设置开始写文件的位置
				bis=new BufferedInputStream(con.getInputStream());//获取输入流用于读取每个线程读取的内容			
				//逐块读取内容并累计已下载内容量
				while(position<=end){
					int len=bis.read(buf,0,BUFFER_SIZE);
					if (len==-1)
						break;
					fos.write(buf,0,len);
					// downloaded is capped at the range size: with start 0 and end 1499, reads of
					// 1024 and 1024 give position 2048, and the second adds 1024 - (2048 - 1499) +
					// 1 = 476, totalling 1500 = end - start + 1.
					position+=len;//position需累加
					//用下面的两行代码来控制，防止累计的最后一块超过end			
					if(position>end)//如果position超过了end位置
						downloaded=downloaded+len-(position-end)+1;//累计已下载内容
					else
						downloaded+=len;//累计已下载内容
				}
				
				// An IOException skips this, so finished stays false.
				finished=true;//更改完成标志为true
				bis.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}

		public boolean isFinished() {
			return finished;
		}

		public int getDownloaded() {
			return downloaded;
		}

}
