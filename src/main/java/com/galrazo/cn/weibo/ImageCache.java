/*
 * Loads bitmaps through three tiers: a map of soft references in memory, PNG files in folders on
 * external storage, and an HTTP download with up to three attempts. The load methods first turn a
 * URL into a cache name with getCacheName. They then return a memory hit or start a background
 * task that receives this instance and a BitmapCallback, so callers often get null and must rely
 * on the task. Disk folders stay bounded by deleting roughly the oldest 40% of files by
 * modification time, and reads touch files so recently used ones survive. The instance from
 * getInstance, the typeDirChecked and rootDirChecked flags, and sizeLimitMb are shared mutable
 * state, and getSizeDirName must run before sizeLimitMb is read.
 */
package com.galrazo.cn.weibo;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;

import com.galrazo.radio.MyApp;
import com.galrazo.cn.commons.Md5Helper;
import com.galrazo.cn.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches/fetches bitmaps from memory, a local folder, or the network.
 */
public class ImageCache {
	public final static String TAG = "tag";
	/**
	 * getCacheName reads these name modes; any other value, including MODE_NONE, yields an empty
	 * string.
	 */
	public static final int MODE_NONE = -1;// 不使用缓存，执行http请求 
	public static final int MODE_SINA = 0;// 仅与新浪有关的
	public static final int MODE_AUTO = 1;// 自动化选择
	public static final int MODE_RAW = 2;// 尽可能与服务器端的命名规则一致
	/**
	 * Size constants select a sub-folder in getSizeDirName and set sizeLimitMb: User 2, Small 6,
	 * Middle 2, NormalPic 6.
	 */
	public static final int SIZE_USER = 0;// 用户自身图片，如头像
	public static final int SIZE_SMALL = 1;// 小尺寸图片，如频道头像
	public static final int SIZE_MIDDLE = 2;// 中等尺寸的图片,如正文里展示的图片
	public static final int SIZE_NORMAL_PIC = 3;// 常规大尺寸图片
	/**
	 * Resolved against the external storage root, with one sub-folder per size, e.g.
	 * <root>/ICR/RadioStation/ImageCacheData/NormalPic/.
	 */
	private final static String CACHE_ROOT_PATH = "/ICR/RadioStation/ImageCacheData/";
	/**
	 * isSinaUrl needs a URL that starts with this prefix and also contains the domain below, so
	 * any host beginning with ww and later containing .sinaimg.cn/ matches.
	 */
	public static String SINA_HOST_PREFIX = "http://ww";
	public static String SINA_IMAGE_DOMAIN = ".sinaimg.cn/";

	/**
	 * Created on the first getInstance call; the constructor is public, so separate instances with
	 * their own memory maps can also exist.
	 */
	public static ImageCache instance = null;
	public URL url = null;
	/**
	 * Free-space floors in MB: saveToCacheDir and trimDirToSize compare against minFreeSpaceMb,
	 * and saveToUserDir compares against minFreeSpaceMbAlt.
	 */
	private int minFreeSpaceMb = 10;
	private int minFreeSpaceMbAlt = 1;
	/**
	 * 1024 * 1024, used to turn byte counts into MB.
	 */
	private int bytesPerMb = 1048576;
	/**
	 * Size cap for the per-area user folder, applied only on the first saveToUserDir call.
	 */
	private int cacheLimitMb = 6;
	/**
	 * Overwritten by every getSizeDirName call; callers pass it to saveToCacheDir right after, so
	 * the cap matches the folder just chosen.
	 */
	int sizeLimitMb = 0;
	/**
	 * Age threshold for deleteIfExpired, compared against now minus the file's last-modified time.
	 */
	private long maxAgeMillis = 901177344;
	/**
	 * Each flag makes only the first save of its kind run the size-based trim; later saves check
	 * free space instead. typeDirChecked is shared by all size folders, so only the first folder
	 * written gets the size check.
	 */
	private boolean typeDirChecked = false;
	private boolean rootDirChecked = false;
	/**
	 * Keys are cache names, with "deal" appended for circled or fixed-size variants; values can be
	 * cleared by the GC, so a present key does not guarantee a usable bitmap.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache;

	public ImageCache() {
		this.memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * Gets the one and only instance of this class.
	 */
	public static ImageCache getInstance() {
		// Arrays.sort, used by the trim methods with ModifiedTimeComparator, reads the
		// legacy-merge-sort property set here.
		if (instance == null) {
			instance = new ImageCache();
			// 使用旧版归并排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			ensureCacheDir();
		}
		return instance;
	}

	/**
	 * Creates an entry named .nomedia only when external storage is mounted; the Android media
	 * scanner skips folders that hold such an entry, so cached images stay out of galleries.
	 */
	private static void ensureCacheDir() {
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			// 预建.nomedia目录
			String root = Environment.getExternalStorageDirectory().toString();
			File nmFile = new File(root + "/ICR/RadioStation/" + ".nomedia/");
			if (!nmFile.exists())
				nmFile.mkdirs();
		}
	}

	/**
	 * @param mode
	 *            0:MODE_SINA,sinaimg.cn
	 */
	public String getCacheName(int mode, String url) {
		// MODE_AUTO uses the Sina naming when isSinaUrl holds and getElggName2 otherwise; MODE_RAW
		// keeps the URL unchanged.
		return mode == MODE_SINA ? getSinaName2(url) : (mode == MODE_AUTO ? (isSinaUrl(url) ? getSinaName2(url)
				: getElggName2(url)) : (mode == MODE_RAW ? getRawName(url) : ""));
	}

	/** 是否新浪图片链接 */
	private boolean isSinaUrl(String url) {
		return url.length() > SINA_HOST_PREFIX.length() && url.startsWith(SINA_HOST_PREFIX)
				&& url.contains(SINA_IMAGE_DOMAIN) ? true : false;
	}

	/**
	 * Any URL containing '/' is returned as its MD5 hash from Md5Helper. tmpName (last folder plus
	 * file name, e.g. large + abc.jpg gives largeabc.jpg) is only logged. A URL without '/' is
	 * returned unchanged.
	 */
	private String getSinaName2(String url) {
		if (url.contains("/")) {
			String tmpDirStr = url.substring(0, url.lastIndexOf('/'));
			String tmpName = tmpDirStr.substring(tmpDirStr.lastIndexOf('/') + 1, tmpDirStr.length())
					+ url.substring(url.lastIndexOf('/') + 1, url.length());
			url = Md5Helper.hashString(url);
			Logger.debug("getSinaName(URL):" + tmpName);
			Logger.debug("getSinaName(MD5):" + url);
		}
		return url;
	}

	/**
	 * URLs containing the fixed address string get a readable name from their last path segment
	 * with the query keys stripped; all other URLs are MD5-hashed. Example:
	 * .../icondirect.php?lastcache=123&joindate=456&guid=7&size=small becomes 123_456_7_small.
	 */
	private String getElggName2(String imageUrl) {
		String imageName = "";
		if (imageUrl.contains("203.0.113.10")) {
			if (imageUrl.contains("/")) {
				imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1, imageUrl.length());
				if (imageName.contains("icondirect.php?lastcache=")) {
					imageName = imageName.replace("icondirect.php?lastcache=", "");
				}
				if (imageName.contains("&joindate=")) {
					imageName = imageName.replace("&joindate=", "_");
				}
				if (imageName.contains("&guid=")) {
					imageName = imageName.replace("&guid=", "_");
				}
				if (imageName.contains("&size=")) {
					imageName = imageName.replace("&size=", "_");
				}
				Logger.debug("getElggName(URL):" + imageName);
			} else {
				imageName = imageUrl;
			}
		} else {
			imageName = Md5Helper.hashString(imageUrl);
			Logger.debug("getElggName(MD5):" + imageName);
		}
		return imageName;
	}

	private String getRawName(String url) {
		return url;
	}

	/**
	 * Side effect: sets sizeLimitMb for the chosen folder. An unknown mode returns "" and leaves
	 * sizeLimitMb at the previous call's value.
	 */
	String getSizeDirName(int mode) {
		String sizeDirName = "";
		if (mode == SIZE_USER) {
			sizeDirName = "User";
			sizeLimitMb = 2;
		} else if (mode == SIZE_SMALL) {
			sizeDirName = "Small";
			sizeLimitMb = 6;
		} else if (mode == SIZE_MIDDLE) {
			sizeDirName = "Middle";
			sizeLimitMb = 2;
		} else if (mode == SIZE_NORMAL_PIC) {
			sizeDirName = "NormalPic";
			sizeLimitMb = 6;
		}
		return sizeDirName;
	}

	/**
	 * Inserts only when the key is absent or its soft reference was cleared; a live entry is kept
	 * and the new bitmap is ignored. scaleToWidth runs only when scale > 0 and may recycle the
	 * passed bitmap. A null bitmap is stored as an empty reference, so a later call replaces it.
	 */
	void putInMemory(Bitmap bitmap, String imageUrl, int scale, boolean isCircled) {
		String key = isCircled ? imageUrl + "deal" : imageUrl;
		
		if (this.memoryCache.containsKey(key)) {
			// 软引用已被回收时重新放入
			SoftReference<Bitmap> holder = this.memoryCache.get(key);
			if (holder != null && holder.get() == null) {
				holder.clear();
				this.memoryCache.remove(key);
				// 由此再次创建新的软引用
				if (bitmap != null && scale > 0)
					bitmap = scaleToWidth(bitmap, scale);
				SoftReference<Bitmap> bitmapReference = new SoftReference<Bitmap>(bitmap);
				this.memoryCache.put(key, bitmapReference);
			}
		} else {
			if (bitmap != null && scale > 0)
				bitmap = scaleToWidth(bitmap, scale);
			SoftReference<Bitmap> bitmapReference = new SoftReference<Bitmap>(bitmap);
			this.memoryCache.put(key, bitmapReference);
		}
	}
	/**
	 * memoryCache不能作为唯一来源，往往此处为NULL需要补做磁盘检测
	 * @param isCircled 加载圆圈的需要区分cache
	 * */
	public Bitmap getFromMemory(String imageUrl, boolean isCircled) {
		Bitmap bitmap = null;
		// The "deal" suffix keeps circled versions apart from plain ones under the same name.
		String key = isCircled ? imageUrl + "deal" : imageUrl;
		if (key != null && !key.equals("")) {
			if (this.memoryCache.containsKey(key)) {
				SoftReference<Bitmap> bitmapReference = this.memoryCache.get(key);
				if (bitmapReference.get() != null) {
					bitmap = bitmapReference.get();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 综合访问出口
	 * */
	public Bitmap loadBitmap(int mode, int nameMode, int imageWidth, boolean circled, String imageUrl, BitmapCallback callback) 
			throws OutOfMemoryError {
		// Circled requests go through fetchBitmapAsync with targetWidth 0, fixedSize false and
		// ratio 0, so they check memory first. Non-circled requests always start a
		// ScaledBitmapLoadTask and return null.
		Bitmap bitmap = null;
		if (imageUrl != null) {
			// The cache name is built from nameMode, and the mode argument is passed on to the
			// loader tasks.
			String imageNameStr = getCacheName(nameMode, imageUrl);
			Logger.debug("imageName0:"+imageNameStr);
			// (硬盘缓存)检查缓存目录，然后是网络下载，并载入内存缓存
			if (circled)
				bitmap = fetchBitmapAsync(mode, imageNameStr, imageWidth, imageUrl, 0, false, 0, callback);
			else
				bitmap = fetchScaledAsync(mode, imageNameStr, imageWidth, imageUrl, callback);
		}
		return bitmap;
	}
	
	/**
	 * Routes like loadBitmap but passes targetWidth, fixedSize and imageRatio on; the non-circled
	 * path ignores them.
	 */
	public Bitmap loadBitmapCropped(int mode, int nameMode, int imageWidth, boolean circled, String imageUrl, 
			int targetWidth, boolean fixedSize, float imageRatio, BitmapCallback callback) {
		Bitmap bitmap = null;
		if (imageUrl != null) {
			String imageNameStr = getCacheName(nameMode, imageUrl);
			// (硬盘缓存)检查缓存目录，然后是网络下载，并载入内存缓存
			if(circled)
				bitmap = fetchBitmapAsync(mode, imageNameStr, imageWidth, imageUrl, targetWidth, fixedSize, imageRatio, callback);
			else
				bitmap = fetchScaledAsync(mode, imageNameStr, imageWidth, imageUrl, callback);
		}
		return bitmap;
	}
	
	public Bitmap fetchBitmapAsync(int mode, String imageNameStr, int imageWidth, String imageUrl, int targetWidth, boolean fixedSize, float imageRatio, BitmapCallback callback) {
		// fixedSize doubles as the isCircled flag, so fixed-size results are looked up under name
		// + "deal".
		Bitmap bitmap = getFromMemory(imageNameStr, fixedSize);
		if (bitmap == null) {
			BitmapLoadTask backTask = new BitmapLoadTask(this, mode, imageNameStr, 
					imageWidth, fixedSize, targetWidth, imageRatio, imageUrl, callback);
			// On a miss, this call returns null and the result is left to the task, which holds
			// the callback.
			backTask.execute();
		} 
		return bitmap;
	}
	
	public Bitmap fetchScaledAsync(int mode, String imageNameStr, int imageWidth, String imageUrl, BitmapCallback callback) {
		// Skips the memory lookup, so every call starts a new task.
		ScaledBitmapLoadTask backTask = new ScaledBitmapLoadTask(this, mode, imageNameStr, imageWidth, imageUrl, callback);
		backTask.execute();
		return null;
	}
	
	/**
	 * The name is the URL itself (MODE_RAW). Arguments are evaluated left to right, so
	 * getSizeDirName sets sizeLimitMb to 6 before it is read. Saving must come before
	 * scaleToWidth, which recycles the original when it is wider than midWidth.
	 */
	public void cacheBitmap(String imageUrl, Bitmap bitmap, int midWidth) {
		String name = getCacheName(MODE_RAW, imageUrl);
		if (bitmap != null) {
			saveToCacheDir(bitmap, getSizeDirName(ImageCache.SIZE_NORMAL_PIC), name, sizeLimitMb);
			if (midWidth > 0) {
				bitmap = scaleToWidth(bitmap, midWidth);
			}
			putInMemory(bitmap, name, midWidth, false);
		}
	}
	
	/** 读之于网络/硬盘，存之于内存/硬盘 */
	public void loadToMemory(String imageUrl, int midWidth) {
		// The disk lookup and the save below both use the NormalPic folder.
		String name = getCacheName(MODE_SINA, imageUrl);
		// Order: memory, then disk (scaled to midWidth on read), then download. Only downloaded
		// bitmaps are written back to disk. putInMemory scales again, but an already-narrow bitmap
		// comes back unchanged.
		Bitmap bitmap = getFromMemory(name, false);
		if (bitmap == null) {
			bitmap = loadFromCacheDir(getSizeDirName(ImageCache.SIZE_NORMAL_PIC), name, midWidth);
			if (bitmap == null) {
				bitmap = downloadBitmap(0, imageUrl);
				if (bitmap != null) {
					saveToCacheDir(bitmap, getSizeDirName(ImageCache.SIZE_NORMAL_PIC), name, sizeLimitMb);
					putInMemory(bitmap, name, midWidth, false);
				}
			} else {
				putInMemory(bitmap, name, midWidth, false);
			}
		}
	}

	/**
	 * 异步综合访问出口
	 * */
	public Bitmap fetchAsync(String imageUrl, BitmapCallback callback) {
		// The URL itself is the key, which matches entries stored by cacheBitmap under MODE_RAW
		// names but not hashed names.
		Bitmap bitmap = getFromMemory(imageUrl, false);
		if (bitmap == null) {
			BitmapLoadTask2 backTask = new BitmapLoadTask2(this, imageUrl, callback);
			backTask.execute();
		}
		return bitmap;
	}

	/**
	 * @param curContent
	 * @param sourceId
	 * @param widthLimit
	 *            缩略图宽度限制
	 * @param options
	 * */
	public Bitmap loadContentAsync(ContentResolver curContent, long sourceId, int widthLimit, BitmapFactory.Options options, int type,BitmapCallback callback) {
		// Builds a key such as id42,type1 from the id and type, so the same thumbnail is found in
		// memory on later calls.
		String imageUrl = "id" + sourceId + ",type" + type;
		Bitmap bitmap = getFromMemory(imageUrl, false);
		if (bitmap == null) {
			ThumbnailLoadTask backTask = new ThumbnailLoadTask(this, sourceId, type, curContent, widthLimit, options, imageUrl, callback);
			backTask.execute();
		}
		return bitmap;
	}

	/**
	 * Uses the per-area user folder, with a download that is then saved there. The download runs
	 * on the calling thread, and nothing is put in the memory map.
	 */
	public Bitmap loadCachedBitmap(String imageUrl) throws OutOfMemoryError {
		Bitmap bitmap = null;
		if (imageUrl != null) {
			bitmap = loadFromUserDir(imageUrl);
			if (bitmap == null) {
				bitmap = downloadBitmap(0, imageUrl);
				if (bitmap != null) {
					saveToUserDir(bitmap, imageUrl);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Downloads a file from the network.
	 * 
	 * @param imageUrl
	 *            the URL of the file to download
	 * @return the bitmap or null
	 */
	public Bitmap downloadBitmap(int mode, String imageUrl) {
		Bitmap bitmap = null;
		URL tempUrl = null;
		try {
			tempUrl = new URL(imageUrl);
		} catch (MalformedURLException e) {
		}
		if (tempUrl != null) {
			byte[] bytes = null;
			for (int i = 0; i < 3; i++) {
				try {
					HttpURLConnection connection = (HttpURLConnection) tempUrl.openConnection();
					connection.setDoInput(true);
					// 500 ms applies only to connecting; no read timeout is set here.
					connection.setConnectTimeout(500);
					
					InputStream is = connection.getInputStream();
					bytes = readStream(is);
					is.close();
				} catch (IOException ioe) {
					// 出错时重试
					ioe.printStackTrace();
					continue;
				}
				if (bytes != null) {
					try {
						if (mode == 0)
							bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						else {
							Bitmap bitmap0 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							if (bitmap0 != null) {
								bitmap = scaleToWidth(bitmap0, mode);
							}
						}
						// readStream()内存回收
						bytes = null;
						if (bitmap != null)
							break;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// clear bitmap
						if (bitmap != null) {
							if (bitmap.isRecycled() == false) {
								bitmap.recycle();
								System.gc();
							}
						}
						return null;
					}
				}
			}
		}
		return bitmap;
	}


	/**
	 * Only shrinks. A wider bitmap is scaled to destinationWidth with proportional height and the
	 * input is recycled, so callers must not reuse it. A narrower or equal bitmap is returned as
	 * the same object. Example: 800x600 to 400 gives 400x300.
	 */
	private Bitmap scaleToWidth(Bitmap rawBitmap, int destinationWidth) {
		Bitmap bitmap = rawBitmap;
		int originWidth = rawBitmap.getWidth();
		int originHeight = rawBitmap.getHeight();
		if (originWidth > destinationWidth) {
			int destinationHeight = (int) ((float) destinationWidth / originWidth * originHeight);
			bitmap = ThumbnailUtils.extractThumbnail(rawBitmap, destinationWidth, destinationHeight);
			rawBitmap.recycle();
		}
		return bitmap;
	}

	/**
	 * 裁剪图片长宽比
	 * @param rawBitmap 待处理的原图
	 * @param destinationWidth 所期望的缩略图的大小
	 * @param destinationRatio 所期望的缩略图长宽比宽/高
	 **/
	public Bitmap cropToRatio(Bitmap rawBitmap, int destinationWidth, float destinationRatio) {
		// Center-crops to width/height = destinationRatio; destinationWidth is only checked to be
		// positive. Example: 1000x500 at ratio 1.0 gives 2.0 > 1.0, offsetX = (1000-500)/2 = 250,
		// and a 500x500 result. Returns null on invalid input or OutOfMemoryError, and rawBitmap
		// is not recycled.
		Bitmap bitmap = null;
		// 长宽比大：从两边裁切；反之，从上下裁切
		if(destinationWidth>0&&rawBitmap!=null&&rawBitmap.getWidth()>0&&rawBitmap.getHeight()>0&&destinationRatio>0) {
			int originWidth = rawBitmap.getWidth();
			int originHeight = rawBitmap.getHeight();
			if((float)originWidth/originHeight>destinationRatio) {
				int offsetX = (int) ((originWidth-originHeight*destinationRatio)*0.5);
				if(offsetX>=0)
					try {
						bitmap = Bitmap.createBitmap(rawBitmap, offsetX, 0, originWidth-2*offsetX, originHeight);
					} catch (OutOfMemoryError e) {}
			} else {
				int offsetY = (int) ((originHeight-originWidth/destinationRatio)*0.5);
				if(offsetY>=0)
					try {
						bitmap = Bitmap.createBitmap(rawBitmap, 0, offsetY, originWidth, originHeight-2*offsetY);
					} catch (OutOfMemoryError e) {}
			}
		}
		return bitmap;
	}
	
	/**
	 * 确保目标尺寸不越界，同时兼顾原图比例
	 * */
	public static Bitmap scaleBitmap(Bitmap rawBitmap, int destinationWidth, int destinationHeight) {
		// Scales by destinationWidth/originWidth. Example: 1000x500 into 500x500 gives 500x250 of
		// the whole image. Example: 500x1000 into 500x250 keeps only the top 500x250 strip.
		// Returns null on invalid sizes, on OutOfMemoryError, or when ratio is 1 and the aspects
		// already match.
		Bitmap bitmap = null;// 为null时要注意尽早重试或处理
		// 长宽调整中的比率
		if (destinationWidth > 0 && destinationHeight > 0 && rawBitmap != null && rawBitmap.getWidth() > 0
				&& rawBitmap.getHeight() > 0) {
			int originWidth = rawBitmap.getWidth();
			int originHeight = rawBitmap.getHeight();
			float destinationSizeRatio = (float) destinationWidth / (float) destinationHeight;
			float originSizeRatio = (float) originWidth / (float) originHeight;
			float ratio = (float) destinationWidth / originWidth;
			float rewidth = (int) originWidth;
			float reheight = (int) originHeight;
			if (destinationSizeRatio <= originSizeRatio) {
				if (destinationSizeRatio == originSizeRatio && ratio == 1.0f)
					;
				else {
					Matrix matrix = new Matrix();
					int destScaleWidth = (int) (originWidth * ratio);
					int destScaleHeight = (int) (originHeight * ratio);
					matrix.postScale(ratio, ratio);
					try {
						bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, (int) rewidth, (int) reheight, matrix,
								true);
					} catch (OutOfMemoryError e) {
					}
				}
			} 
			else {
				// 按目标比例截取原图上部
				int cropHeight = (int) ((float) originWidth / destinationSizeRatio);
				Matrix matrix = new Matrix();
				int destScaleWidth = (int) (originWidth * ratio);
				int destScaleHeight = (int) (cropHeight * ratio);
				matrix.postScale(ratio, ratio);
				try {
					bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, (int) rewidth, cropHeight, matrix, true);
				} catch (OutOfMemoryError e) {
				}
			}
		}

		return bitmap;
	}
	/**
	 * 确保目标尺寸不越界，同时兼顾原图比例
	 * */
	public static Bitmap fitBitmap(Bitmap rawBitmap, int destinationWidth, int destinationHeight) {
		// Fits inside the target box and keeps the aspect ratio; if both targets exceed the
		// original, it is returned unscaled. Example: 800x600 into 400x400 gives s1 1.33 > s2 1.0,
		// so 400x300. Example: 200x600 into 300x300 gives 100x300. On OutOfMemoryError the
		// original is returned.
		Bitmap bitmap= rawBitmap;
		if(bitmap != null){
			int nWidth = bitmap.getWidth();
			int nHeight = bitmap.getHeight();
			float reWidth=nWidth;
			float reHeight=nHeight;
			// 目标宽高均大于原图时保持原图
			if (destinationWidth <= nWidth || destinationHeight <= nHeight) {
				if (destinationWidth > nWidth) {
					float dH=(float)nHeight/(float)destinationHeight;
					reWidth =(float)nWidth/dH;
					reHeight=destinationHeight;
				}else if(destinationHeight > nHeight){
					float dW=(float)nWidth/(float)destinationWidth;
					reHeight=(float)nHeight/dW;
					reWidth=destinationWidth;
				}
				else{
					float s1=(float)nWidth/(float)nHeight;
					float s2=(float)destinationWidth/(float)destinationHeight;
					if(s1>s2){
						float dW=(float)nWidth/(float)destinationWidth;
						reHeight=(float)nHeight/dW;
						reWidth=destinationWidth;
					}else{
						float dH=(float)nHeight/(float)destinationHeight;
						reWidth =(float)nWidth/dH;
						reHeight=destinationHeight;
					}
				}
				try {
					bitmap = Bitmap.createScaledBitmap(rawBitmap, (int)reWidth, (int)reHeight, true);

				} catch (OutOfMemoryError e) {
				}
			}

		}
		return bitmap;
	}
	/**
	 * Reads bytes from a stream.
	 * 
	 * @param inputStream
	 * @return byte[]
	 * @throws IOException
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		// Reads in 4 KB chunks. The buffer is set only at end of stream, so any exception or error
		// returns null, which downloadBitmap counts as a failed attempt.
		byte[] buffer = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] data = new byte[4096];
			while (true) {
				int nRead = inputStream.read(data, 0, 4096);
				if (nRead == -1) {
					// 内存回收
					buffer = outputStream.toByteArray();
					outputStream.close();
					inputStream.close();
					break;
				}
				outputStream.write(data, 0, nRead);
				outputStream.flush();
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return buffer;
	}

	/**
	 * 按路径绝对定位，不做缓存区删除处理
	 * */
	public Bitmap loadFromUserDir(String imageUrl) {
		Bitmap bitmap = null;
		String root = Environment.getExternalStorageDirectory().toString();
		File rootDir = new File(root + "/ICR/RadioStation/"+MyApp.areaCode+"/");
		

		// Construct image's filesystem name
		String imageName = imageUrl.substring(imageUrl.lastIndexOf('/'), imageUrl.length());
		File imageFile = new File(rootDir, imageName);
		String imagePath = imageFile.getAbsolutePath();
		touchFile(rootDir.getPath(), imageName);

		try {
			bitmap = BitmapFactory.decodeFile(imagePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (bitmap != null) {
				if (bitmap.isRecycled() == false) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
		return bitmap;
	}

	/**
	 * The first parameter is used as the size sub-folder name. Touching first keeps recently read
	 * files from being trimmed. midWidth 0 decodes at full size, and otherwise wider images shrink
	 * via scaleToWidth. A missing file decodes to null.
	 */
	public Bitmap loadFromCacheDir(String imageUrl, String imageName, int midWidth) {
		Bitmap bitmap = null;
		String root = Environment.getExternalStorageDirectory().toString();
		File rootDir = new File(root + CACHE_ROOT_PATH + imageUrl + "/");
		File imageFile = new File(rootDir, imageName);
		String imagePath = imageFile.getAbsolutePath();
		touchFile(rootDir.getPath(), imageName);
		if (midWidth == 0) {
			try {
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (bitmap != null) {
					if (bitmap.isRecycled() == false) {
						bitmap.recycle();
						System.gc();
					}
				}
			}
		} else {
			try {
				Bitmap tmpBitmap = BitmapFactory.decodeFile(imagePath);
				bitmap = tmpBitmap != null ? scaleToWidth(tmpBitmap, midWidth) : null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (bitmap != null) {
					if (bitmap.isRecycled() == false) {
						bitmap.recycle();
						System.gc();
					}
				}
			}
		}
		return bitmap;
	}
	/**
	 * The first call trims the folder to cacheLimitMb. Later calls skip writing and delete the
	 * oldest 40% of files when free space is below minFreeSpaceMbAlt. Returns false when storage
	 * is unmounted, the bitmap is null, or space is low.
	 */
	public boolean saveToUserDir(Bitmap bitmap, String imageUrl) {
		boolean isSaved = false;
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			if (bitmap == null)
				return false;
			// 由图片链接的最后一段构造文件名
			String imageName = imageUrl.substring(imageUrl.lastIndexOf('/'), imageUrl.length());
			String root = Environment.getExternalStorageDirectory().toString();
			File rootDir = new File(root + "/ICR/RadioStation/"+MyApp.areaCode+"/");
			if (!rootDirChecked) {
				trimDirToSize(rootDir.getPath(), cacheLimitMb);
				rootDirChecked = true;
			} else if (minFreeSpaceMbAlt > getFreeSpaceMb()) {
				trimDirByCount(rootDir.getPath());
				return false;
			}
			if (!rootDir.exists())
				rootDir.mkdirs();
			File imageFile = new File(rootDir, imageName);

			// 输出至文件
			isSaved = writePng(bitmap, imageFile);
		}
		return isSaved;
	}
	/**
	 * Same flow as saveToUserDir, but uses limitMb for the first trim and minFreeSpaceMb as the
	 * floor.
	 */
	public boolean saveToCacheDir(Bitmap bitmap, String imageUrl, String imageName, int limitMb) {
		boolean isSaved = false;
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			if (bitmap == null)
				return false;
			String root = Environment.getExternalStorageDirectory().toString();
			File rootDir = new File(root + CACHE_ROOT_PATH + imageUrl + "/");
			if (!typeDirChecked) {
				trimDirToSize(rootDir.getPath(), limitMb);
				typeDirChecked = true;
			} else if (minFreeSpaceMb > getFreeSpaceMb()) {
				trimDirByCount(rootDir.getPath());
				return false;
			}
			if (!rootDir.exists())
				rootDir.mkdirs();
			File imageFile = new File(rootDir, imageName);

			// 输出至文件
			isSaved = writePng(bitmap, imageFile);
		}
		return isSaved;
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect; an existing file is overwritten.
	 */
	public boolean writePng(Bitmap bitmap, File imageFile) {
		boolean isSaved = false;
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imageFile);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
				fos.close();
			}
			isSaved = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaved;
	}

	/**
	 * @return 根目录剩余空间(M)
	 */
	public int getFreeSpaceMb() {
		// Example: 2,000,000 free blocks of 4096 bytes is 8,192,000,000 bytes / 1048576 = 7812.5,
		// returned as 7812.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / bytesPerMb;
		return (int) sdFreeMB;
	}

	/**
	 * 刷新文件修改时间
	 */
	public void touchFile(String cacheDir, String name) {
		// Trimming deletes the oldest modification times first, so refreshing the time on each
		// read makes trims favor least recently read files. On a missing file, setLastModified
		// just returns false.
		File cacheFile = new File(cacheDir, name);
		cacheFile.setLastModified(System.currentTimeMillis());
	}

	/**
	 * 目录超出容量或剩余空间不足时，按修改时间删除最旧的约40%文件
	 */
	public void trimDirToSize(String dirPath, int limitMb) {
		// Returns early while the total stays within limitMb MB and free space is at least
		// minFreeSpaceMb. Otherwise it deletes the oldest (int)(0.4n + 1) files, which never
		// exceeds n: 10 files give 5, and 1 file gives 1. The total is summed in an int.
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		int totalSize = 0;
		for (int i = 0; i < files.length; i++) {
			totalSize += files[i].length();
		}
		if (totalSize <= bytesPerMb * limitMb && minFreeSpaceMb <= getFreeSpaceMb()) {
			return;
		}
		int trimCount = (int) (0.4 * files.length + 1);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		if (files.length >= 2)
			Arrays.sort(files, new ModifiedTimeComparator());
		for (int i = 0; i < trimCount; i++) {
			File file = files[i];
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Same deletion as trimDirToSize with no size or space check, so every call removes files.
	 */
	public void trimDirByCount(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return;
		}
		int trimCount = (int) (0.4 * files.length + 1);
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		if (files.length >= 2)
			Arrays.sort(files, new ModifiedTimeComparator());
		for (int i = 0; i < trimCount; i++) {
			File file = files[i];
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Deletes only when the file exists and is older than maxAgeMillis.
	 */
	public void deleteIfExpired(String dirPath, String filename) {
		File file = new File(dirPath, filename);
		if (file.exists() && System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
			file.delete();
		}
	}

	/**
	 * Sorts oldest first by lastModified, so the trim loops delete from the front; a null on
	 * either side compares as -1.
	 */
	class ModifiedTimeComparator implements Comparator {
		@Override
		public int compare(Object obj0, Object obj1) {
			return compareByModified((File) obj0, (File) obj1);
		}

		public int compareByModified(File obj0, File obj1) {
			if (obj0 != null && obj1 != null) {
				if (obj0.lastModified() > obj1.lastModified()) {
					return 1;
				} else if (obj0.lastModified() == obj1.lastModified()) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * Passed to the load tasks created above.
	 */
	public interface BitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap);
	}
}
