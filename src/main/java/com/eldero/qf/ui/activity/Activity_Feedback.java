/*
 * Lets the user type feedback text of up to 1000 characters, attach up to nine pictures, and post
 * both. Pictures come from the camera or from PictureActivity. Each is downscaled and recompressed
 * into a numbered file under the external cache "photo" folder, then shown in one of nine image
 * slots. Slot i shows allPicPath[i], picCount counts the filled slots, and picClickFlag marks
 * which slots are empty, so these three must change together. On submit, each file is uploaded
 * through a Qiniu UploadManager, and once the last upload callback has run, FeedBack posts the
 * text and the collected URLs. onDestroy clears the cache folder.
 */
package com.eldero.qf.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.eldero.qf.R;
import com.eldero.qf.common.MApplication;
import com.eldero.qf.ui.BaseFragmentActivity;
import com.eldero.qf.ui.model.BaseModel;
import com.eldero.qf.util.ImageTools;
import com.eldero.qf.util.QinuiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Feedback extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * 意见反馈
	 */
	private EditText user_feedback_et;
	
	/**
	 * 事件
	 */
	private Button summit_feedback_bt;
	
	/**
	 * 字数计算
	 */
	private TextView user_text_count_tv;
	
	/**
	 * 显示图片的下面的图片
	 */
	private ImageView mPic1,mPic2,mPic3,mPic4,mPic5,mPic6,mPic7,mPic8,mPic9;

	/**
	 * Holds the nine slot views in display order, so index i here matches index i in allPicPath
	 * and picClickFlag.
	 */
	private List<ImageView> mPicList;

	private PopupWindow mPopupW;

	private FinalBitmap fBitmap;
	
	/**
	 * Request code for the camera intent; it is reassigned to the same value in findViewById.
	 */
	private int CAMERA_RESULT = 8888;

	private int LOCAL_RESULT = 9999;

	/**
	 * Number of filled picture slots; it also gives the next slot index and the number that
	 * compress uses to name the next file.
	 */
	private int picCount = 0;

	/**
	 * Counts upload callbacks, successful or not, during one submit; it is reset before the
	 * uploads start.
	 */
	private int upLoadPicCount = 0;

	private UploadManager uploadManager;

	/**
	 * Paths of the compressed cache files, in slot order; these are the files that get uploaded.
	 */
	private List<String> allPicPath = new ArrayList<String>();

	/**
	 * Scratch list of source paths from the last camera or picker result, before compression.
	 */
	private List<String> hostPicPath = new ArrayList<String>();

	/**
	 * One flag per slot: true means the slot is empty and a tap offers to add a picture, false
	 * means a tap offers view or delete.
	 */
	private List<Boolean> picClickFlag = new ArrayList<Boolean>();

	/**
	 * Public URLs of the pictures uploaded successfully during the current submit; they are
	 * comma-joined into photo_urls.
	 */
	private List<String> mPicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		MApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// The uploader is built once and reused for every picture in every submit.
		uploadManager = new UploadManager(QinuiUtil.getConfiguration());
	}

	@Override
	public void setContentView()
	{
		// Pan mode shifts the window, not the layout, when the keyboard opens over the feedback
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_feedback);
		imageLoaderInit();
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public void findViewById()
	{
		CAMERA_RESULT = 8888;
		LOCAL_RESULT = 9999;

		mPicList = new ArrayList<ImageView>();
		mPicUrl = new ArrayList<String>();

		fBitmap = FinalBitmap.create(this);

		user_feedback_et = (EditText) findViewById(R.id.user_feedback_et);
		summit_feedback_bt = (Button) findViewById(R.id.summit_feedback_bt);
		user_text_count_tv = (TextView) findViewById(R.id.user_text_count_tv);

		mPic1 = (ImageView) findViewById(R.id.iv_pic1);
		mPic2 = (ImageView) findViewById(R.id.iv_pic2);
		mPic3 = (ImageView) findViewById(R.id.iv_pic3);
		mPic4 = (ImageView) findViewById(R.id.iv_pic4);
		mPic5 = (ImageView) findViewById(R.id.iv_pic5);
		mPic6 = (ImageView) findViewById(R.id.iv_pic6);
		mPic7 = (ImageView) findViewById(R.id.iv_pic7);
		mPic8 = (ImageView) findViewById(R.id.iv_pic8);
		mPic9 = (ImageView) findViewById(R.id.iv_pic9);

		mPicList.add(mPic1);
		mPicList.add(mPic2);
		mPicList.add(mPic3);
		mPicList.add(mPic4);
		mPicList.add(mPic5);
		mPicList.add(mPic6);
		mPicList.add(mPic7);
		mPicList.add(mPic8);
		mPicList.add(mPic9);

		// Every slot starts empty, so any tap on a slot opens the add dialog until showNext marks
		// slots as filled.
		for (int i = 0; i < 9; i++)
		{
			picClickFlag.add(true);
		}

		setViewTitle("意见反馈");
	}

	@Override
	public void setListener()
	{
		setLeftBtn(R.drawable.left_button, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
		user_feedback_et.addTextChangedListener(textWatcher);
		summit_feedback_bt.setOnClickListener(this);
		mPic1.setOnClickListener(this);
		mPic2.setOnClickListener(this);
		mPic3.setOnClickListener(this);
		mPic4.setOnClickListener(this);
		mPic5.setOnClickListener(this);
		mPic6.setOnClickListener(this);
		mPic7.setOnClickListener(this);
		mPic8.setOnClickListener(this);
		mPic9.setOnClickListener(this);
	}

	@Override
	public String getJSONObject() throws JSONException
	{
		JSONObject mJson = new JSONObject();
		mJson.put("action", "appUsers/addUserAdvice");
		// Both user ids come from the user object stored on the application singleton.
		mJson.put("user_myid", MApplication.getInstance().getUser_2().user_id);
		mJson.put("user_obid", MApplication.getInstance().getUser_2()._id);
		mJson.put("advice_content", user_feedback_et.getText().toString());
		// mPicUrl is filled by the upload callbacks, so this value holds URLs only when it is
		// built after those uploads have finished.
		mJson.put("photo_urls", listToString(mPicUrl));
		return mJson.toString();
	}

	@Override
	protected boolean isTitleView()
	{
		return true;
	}

	/**
	 * 计算用户输入多少字了
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			int max_count = 1000;
			// Remaining characters, for example 1000 - 37 = 963 after 37 characters are typed.
			int text_count = max_count - user_feedback_et.getText().toString().length();

			// At 1001 characters the text is cut back to 1000 and the cursor moved to the end.
			// That setText runs this watcher again, which then takes the else branch with a
			// remaining count of 0.
			if (user_feedback_et.getText().toString().length() >= max_count + 1)
			{
				user_feedback_et.setText(user_feedback_et.getText().toString().substring(0, max_count));
				user_feedback_et.setSelection(user_feedback_et.getText().toString().length());
				user_text_count_tv.setText("0");
				Toast.makeText(Activity_Feedback.this, "用户反馈的最大字符数为1000！", Toast.LENGTH_LONG).show();
			} else
			{
				user_text_count_tv.setText(String.valueOf(text_count));
			}
		}
	};

	@Override
	public void onClick(View view)
	{
		// Each slot case does the same thing with its own index: an empty slot opens the
		// camera/local chooser and a filled slot opens view/delete.
		switch (view.getId())
		{
			case R.id.iv_pic1:
				if (picClickFlag.get(0))
				{
					showDialogg();
				} else
				{
					showDelete(0);
				}
				break;

			case R.id.iv_pic2:
				if (picClickFlag.get(1))
				{
					showDialogg();
				} else
				{
					showDelete(1);
				}
				break;

			case R.id.iv_pic3:
				if (picClickFlag.get(2))
				{
					showDialogg();
				} else
				{
					showDelete(2);
				}
				break;

			case R.id.iv_pic4:
				if (picClickFlag.get(3))
				{
					showDialogg();
				} else
				{
					showDelete(3);
				}
				break;

			case R.id.iv_pic5:
				if (picClickFlag.get(4))
				{
					showDialogg();
				} else
				{
					showDelete(4);
				}
				break;

			case R.id.iv_pic6:
				if (picClickFlag.get(5))
				{
					showDialogg();
				} else
				{
					showDelete(5);
				}
				break;

			case R.id.iv_pic7:
				if (picClickFlag.get(6))
				{
					showDialogg();
				} else
				{
					showDelete(6);
				}
				break;

			case R.id.iv_pic8:
				if (picClickFlag.get(7))
				{
					showDialogg();
				} else
				{
					showDelete(7);
				}
				break;

			case R.id.iv_pic9:
				if (picClickFlag.get(8))
				{
					showDialogg();
				} else
				{
					showDelete(8);
				}
				break;

			case R.id.summit_feedback_bt:
				// Input made only of whitespace counts as empty and blocks the submit.
				if ((user_feedback_et.getText().toString().trim().length() == 0) && (user_feedback_et.getText().toString() != null))
				{
					Toast.makeText(Activity_Feedback.this, "请填写反馈内容！", Toast.LENGTH_LONG).show();
					break;
				}
				// The counter and the URL list are reset so that a repeated submit does not mix in
				// results from an earlier attempt.
				upLoadPicCount = 0;
				mPicUrl.clear();
				if (picCount == 0)
				{
					FeedBack();
				} else
				{
					customProDialog.showProDialog("提交中...");
					// Uploads run asynchronously; FeedBack is not called here but from the last
					// upload callback in upLoad.
					for (String filePic : allPicPath)
					{
						upLoadFile(filePic);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 意见反馈
	 */
	private void FeedBack()
	{
		customProDialog.showProDialog("提交中...");
		try
		{
			postDataTask(getJSONObject(), new AjaxCallBack<String>()
			{

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					super.onFailure(t, errorNo, strMsg);
					onBaseFailure(null);
				}

				@Override
				public void onSuccess(String t)
				{
					try
					{
						// BaseModel's result field decides the outcome: 1 shows okmsg and closes
						// the activity, any other value shows msg and keeps the form open.
						BaseModel entity = (BaseModel) fromJosn(t, null, BaseModel.class);
						if (entity.result == 1)
						{
							Toast.makeText(getApplicationContext(), entity.okmsg, Toast.LENGTH_SHORT).show();
							finishActivity();
						} else
						{
							Toast.makeText(getApplicationContext(), entity.msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
			customProDialog.dismiss();
		} catch (Exception e)
		{
			customProDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 打开相机
	 */
	private void openCamera()
	{
		// 调用系统相机
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its full-size image to a fixed cache file, feedback.jpg, so each shot
		// replaces the previous one; compress later copies it into a numbered file.
		File file = new File(getExternalCacheDir() + "/photo/");
		if (!file.exists())
		{
			file.mkdirs();
		}

		Uri imageUri = Uri.fromFile(new File(getExternalCacheDir() + "/photo/", "feedback.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, CAMERA_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == CAMERA_RESULT)
			{
				String fileName = getExternalCacheDir() + "/photo/feedback.jpg";
				// The fixed camera path goes through the same list path as picker results, which
				// gives a one-item list.
				stringToList(fileName, hostPicPath);
				saveAndShow(hostPicPath);
			}
		} else if (resultCode == LOCAL_RESULT)
		{
			if (requestCode == LOCAL_RESULT)
			{
				// The picker returns its selection as a comma-separated string of paths in the
				// filePath extra, and stringToList splits it into hostPicPath.
				stringToList(data.getStringExtra("filePath"), hostPicPath);
				saveAndShow(hostPicPath);
			}
		}
	}

	/**
	 * 显示dialog，选择相机和本地
	 */
	private void showDialogg()
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setItems(new String[] { "拍照", "本地" }, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which) {
				case 0:
					openCamera();
					break;
				case 1:
					Intent i = new Intent(Activity_Feedback.this, PictureActivity.class);
					// The picker is told how many slots remain, for example 9 - 3 = 6 when three
					// pictures are already attached.
					i.putExtra("picCount", 9 - picCount);
					startActivityForResult(i, LOCAL_RESULT);
					break;
				default:
					break;
				}
			}
		});
		adb.create().show();
	}

	/**
	 * 显示dialog，可以选择删除和查看
	 */
	private void showDelete(final int item)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setItems(new String[] { "查看", "删除" }, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case 0:
						showImg(item);
						break;
					case 1:
						deleteAndRename(item);
						break;
					default:
						break;
				}
			}
		});
		adb.create().show();
	}

	/**
	 * 显示layout
	 * @param item
     */
	private void showImg(final int item)
	{
		View mPoupleView = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);

		ImageView mPopImg = (ImageView) mPoupleView.findViewById(R.id.img_pop);
		ImageLoader.getInstance().displayImage("file://" + allPicPath.get(item), mPopImg);

		RelativeLayout layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		mPopupW = new PopupWindow(mPoupleView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopupW.setFocusable(true);
		mPopupW.setOutsideTouchable(false);
		mPopupW.setTouchable(true);
		mPopupW.setBackgroundDrawable(new BitmapDrawable());

		mPopupW.showAsDropDown(layout_top);

		// A tap anywhere on the popup content closes it.
		mPoupleView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				if (mPopupW != null && mPopupW.isShowing())
				{
					mPopupW.dismiss();
				}
			}
		});
	}

	/**
	 * 选中imgview
	 * @param picCount
     */
	private void setImageFalse(int picCount)
	{
		// Flags are rebuilt from scratch: the first picCount slots are marked filled and all later
		// slots empty. This relies on the filled slots always forming a prefix.
		for (int i = 0; i < picClickFlag.size(); i++)
		{
			picClickFlag.set(i, true);
		}

		for (int i = 0; i < picCount; i++)
		{
			picClickFlag.set(i, false);
		}
	}

	/**
	 * 初始化imageView
	 */
	private void imgInit()
	{
		// Every slot is reset to the add image and hidden, and then only the first slot is shown
		// again as the add button.
		for (int i = 0; i < mPicList.size(); i++)
		{
			mPicList.get(i).setImageResource(R.drawable.add_img);
			mPicList.get(i).setVisibility(View.GONE);
		}
		mPicList.get(0).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示imageview
	 * @param count
     */
	private void showNext(int count)
	{
		// picCount is zero both on the first add and after deleteAndRename resets it; in both
		// cases the slots are reset before they are redrawn.
		if (picCount == 0)
		{
			imgInit();
		}

		int temp = picCount;
		picCount = picCount + count;
		// The loop runs one index past the new count, so the next free slot also becomes visible
		// as the add button. Example: adding 2 pictures to 0 shows images in slots 0 and 1. At i =
		// 2, allPicPath.size() equals i, so slot 2 keeps the add image. Index 9 is skipped by the
		// i < 9 check when all slots are full.
		for (int i = temp; i < picCount + 1; i++)
		{
			if (i < 9)
			{
				mPicList.get(i).setVisibility(View.VISIBLE);
				if (allPicPath.size() != i)
				{
					ImageLoader.getInstance().displayImage("file://" + allPicPath.get(i), mPicList.get(i));
				}
			}
		}

		setImageFalse(picCount);
	}

	/**
	 * 保存在cache中，并显示
	 * @param list
     */
	private void saveAndShow(List<String> list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			// Files are numbered from picCount + 1 onward. With 2 pictures already attached, a new
			// pair becomes feedback3.png and feedback4.png, so the file numbers follow slot order.
			String filePath = compress(list.get(i), getExternalCacheDir() + "/photo/", picCount + i + 1);
			allPicPath.add(filePath);
		}
		showNext(list.size());
	}

	/**
	 * 上传图片
	 * @param fileName
     */
	private void upLoad(final String fileName)
	{
		// Each file is stored under QinuiUtil.key with a token from getUpToken0Feedback. The
		// public URL is built from the response hash and not from that key.
		uploadManager.put(fileName, QinuiUtil.key, QinuiUtil.getUpToken0Feedback(), new UpCompletionHandler()
		{
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response)
			{
				if (info.isOK())
				{
					String hash = response.optString("hash","");
					String strUrl = "http://" + QinuiUtil.domainfeedback + "/" + hash;
					System.out.println("strurl======" + strUrl);
					mPicUrl.add(strUrl);
				}
				else
					System.out.print("上传图片失败");
				// A failed upload still counts toward the total, so the feedback is posted even
				// then, just without that picture's URL.
				upLoadPicCount = upLoadPicCount + 1;
				// This equality with picCount works only because one callback arrives for each
				// file started in the submit loop.
				if (upLoadPicCount == picCount)
				{
					FeedBack();
				}
			}
		}, new UploadOptions(null, null, true, new UpProgressHandler()
		{
			@Override
			public void progress(String key, double percent)
			{
			}
		}, null));
	}

	/**
	 * 上传图片
	 * @param filaName
     */
	private void upLoadFile(String filaName)
	{
		if (!filaName.equals(""))
		{
			upLoad(filaName);
		}
	}

	/**
	 * 保存某个路径图片在cache中
	 * @param sourcePath
	 * @param index
     * @return
     */
	private String saveOtherFile(String sourcePath, int index)
	{
		Bitmap newBitmap = ImageTools.compressImage(sourcePath);
		// The bitmap is saved under the name feedback plus the index, and the returned path adds
		// .png to that name.
		ImageTools.savePhotoToSDCard(newBitmap, getExternalCacheDir() + "/photo/", "feedback" + index);
		return getExternalCacheDir() + "/photo/" + "feedback" + index + ".png";
	}

	/**
	 * 把list换成上传的格式
	 * @param list
     * @return
     */
	private String listToString(List<String> list)
	{
		String result = "";
		if (list.size() == 0)
		{
			result = "";
		} else
		{
			String joined = "";
			for (String item : list)
			{
				// Every item gets a trailing comma and the last one is cut off. For example,
				// ["a","b"] gives "a,b," and then "a,b"; an empty list gives "".
				joined = joined + item + ",";
			}
			result = joined.substring(0, joined.length() - 1);
		}
		return result;
	}

	/**
	 * string转换成List
	 * @param text
	 * @param list
     */
	private void stringToList(String text, List<String> list)
	{
		// The target list is cleared first, so each call replaces the earlier result.
		list.clear();
		int count = 0;
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) == ',')
			{
				count++;
			}
		}

		// A string with n commas gives at most n + 1 items. For example, "x,y" adds "x" and then
		// "y". "x," adds "x" and then an empty string, because the remaining text is "".
		for (int i = 0; i < count + 1; i++)
		{
			if (text.contains(","))
			{
				String tempStr = text.substring(0, text.indexOf(","));
				list.add(tempStr);
				text = text.substring((text.indexOf(",") + 1));
			} else
			{
				list.add(text);
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// All cached pictures, including the camera's feedback.jpg, are removed when the activity
		// is destroyed.
		File file = new File(getExternalCacheDir() + "/photo/");
		delete(file);
	}

	/**
	 * 删除文件
	 * @param file
     */
	public static void delete(File file)
	{
		// Deletes files and empty directories. A non-empty directory only has its children
		// deleted, recursively, and the directory itself remains in that call.
		if (file.isFile())
		{
			file.delete();
		} else if (file.isDirectory())
		{
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0)
			{
				file.delete();
			} else
			{
				for (int i = 0; i < childFiles.length; i++)
				{
					delete(childFiles[i]);

				}
			}
		}
	}

	/**
	 * 删除图片
	 * @param item
     */
	private void deleteAndRename(final int item)
	{
		File file = new File(allPicPath.get(item));
		if (file.exists())
		{
			delete(file);
		}
		// After the removal, the later entries move down one index, and reNameAll renumbers their
		// files to match.
		allPicPath.remove(item);
		reNameAll();
		// Resetting picCount to zero makes showNext reset every slot and then redraw and re-flag
		// all remaining pictures from allPicPath.
		picCount = 0;
		showNext(allPicPath.size());
	}

	/**
	 * 重命名图片
	 */
	private void reNameAll()
	{
		// The paths are copied first because allPicPath is cleared and rebuilt while the loop
		// walks the old entries.
		List<String> tempList = new ArrayList<String>();
		for (String path : allPicPath)
		{
			tempList.add(path);
		}
		allPicPath.clear();
		for (int i = 0; i < tempList.size(); i++)
		{
			File oldFile = new File(tempList.get(i));
			File newFile = new File(getExternalCacheDir() + "/photo/feedback" + (i + 1) + ".png");
			// Each remaining file is renamed to feedback(i+1).png. For example, after deleting
			// slot 2 of 3, the old feedback3.png becomes feedback2.png. The returned boolean is
			// not checked.
			oldFile.renameTo(newFile);
			allPicPath.add(getExternalCacheDir() + "/photo/feedback" + (i + 1) + ".png");
		}
	}

	/**
	 * 加载图片框架
	 */
	private void imageLoaderInit()
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// This sets up the global ImageLoader with LIFO task order, MD5 disk cache names and one
		// cached size per image in memory. The slot and popup display calls depend on it.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 图片压缩
	 * @param srcOldPath
	 * @param path
     * @return
     */
	public String compress(String srcOldPath, String path, int index)
	{

		// Size limit in kilobytes for the compressed output; the loop below compares it against
		// 500 * 1024 bytes.
		final float MAXSIZE = 500;

		File file = new File(getExternalCacheDir() + "/photo/");
		if (!file.exists())
		{
			file.mkdirs();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float hh = dm.heightPixels;// 设置高度为屏幕的高度
		float ww = dm.widthPixels;// 设置宽度为屏幕的宽度

		// 缩放比
		int be;

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first decode reads only the image size, without allocating pixels, so the sample
		// size can be chosen before the real decode.
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcOldPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 根据屏的大小和图片大小计算出缩放比（向上取2的幂）
		if (w <= ww && h <= hh)
		{
			be = 1;
		} else
		{
			// The sample size is the scale along the longer side, rounded up to a power of two.
			// Example: a 4000x3000 image on a 1080-wide screen gives 4000 / 1080 ≈ 3.70, log2 ≈
			// 1.89, ceil 2, so inSampleSize = 4.
			double beL = Math.log(w >= h ? (double) (w / ww) : h / hh) / Math.log(2);
			be = (int) Math.pow(2, Math.ceil(beL));
		}

		newOpts.inSampleSize = be;

		Bitmap bitmap1 = BitmapFactory.decodeFile(srcOldPath, newOpts);

		int quallity = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap1.compress(Bitmap.CompressFormat.JPEG, quallity, baos);
		// JPEG quality drops one step per pass until the encoded bytes fit under 500 KB. Only the
		// final buffer is written to the file.
		while (baos.toByteArray().length > MAXSIZE * 1024)
		{
			baos.reset();
			bitmap1.compress(Bitmap.CompressFormat.JPEG, quallity, baos);
			quallity--;
		}

		// The returned path is built from the index in the same way as the names reNameAll uses,
		// which keeps file names in line with slot positions.
		String srcNewPath = path + "feedback" + index + ".png";
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(srcNewPath);
			baos.writeTo(out);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				baos.flush();
				baos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}

		return srcNewPath;
	}

	private class PicUrl{
		private String picPath;

		public String getPicPath() {
			return picPath;
		}

		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}
	}
}
