package com.weltetia.app.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Proxy;
import android.text.TextUtils;

import com.weltetia.app.reader.MyApplication;
import com.weltetia.app.reader.model.TimedFile;
import com.weltetia.app.reader.common.util.ImageStreamUtil;
import com.weltetia.app.reader.common.util.XmlUtil;
import com.weltetia.app.reader.gallery.widget.BitmapFixer;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public final class HttpLoader
    implements CancelCheck
{

    protected HttpURLConnection connection;
    protected boolean done;
    protected boolean failed;
    final DataRequest config;
    protected ArrayList errors;
    private int handlerIndex;
    private final ArrayList handlers;
    private final ProcessStep connectHandler;
    private final ProcessStep prepareHandler;
    private final ProcessStep postHandler;
    private final ProcessStep responseHandler;
    private final ProcessStep headerHandler;
    private final ProcessStep cacheHandler;
    private final ProcessStep fileHandler;
    protected RequestResult response;
    protected InputStream rawStream;
    final ByteCountListener streamReader;
    final CompletionListener encryptCallback;
    boolean stopped;
    protected RequestTask request;

    static void initFinalUrl(HttpLoader loader)
    {
        if(loader.request.isPost())
        {
            if(loader.request.getParams() != null)
                loader.request.setFinalUrl(loader.request.getUrl() + "?functionId=" + (String)loader.request.getParams().get("functionId") + UrlParams.build(loader.request.getParamsMode(), loader.request.getParamsTag()));
        } else
        if(loader.request.getParams() != null)
        {
            StringBuilder stringbuilder = new StringBuilder(loader.request.getUrl());
            stringbuilder.append("?");
            Map map = loader.request.getParams();
            Iterator iterator = map.keySet().iterator();
            while(iterator.hasNext())
            {
                String key = (String)iterator.next();
                String value = (String)map.get(key);
                stringbuilder.append(key).append("=").append(value);
                if(iterator.hasNext())
                    stringbuilder.append("&");
            }
            loader.request.setFinalUrl(stringbuilder.toString() + UrlParams.build(loader.request.getParamsMode(), loader.request.getParamsTag()));
        }
    }

    static File findCachesFileByMd5(HttpLoader loader)
    {
        File file = null;
        (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() -->> ");
        CacheDir directory;
        switch(loader.request.getType())
        {
        case 2:
            directory = CacheDirectoryUtil.getDirectory(1);
            break;
        case 3:
            directory = CacheDirectoryUtil.getDirectory(3);
            break;
        case 4:
            directory = CacheDirectoryUtil.getDirectory(2);
            break;
        default:
            directory = null;
            break;
        }
        (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() directory -->> ").append(directory);
        if(directory != null)
        {
            File dir = directory.dir;
            (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() dir.exists() -->> ").append(dir.exists());
            (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() dir.isDirectory() -->> ").append(dir.isDirectory());
            (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() dir -->> ").append(dir);
            File[] files = dir.listFiles(new CachePrefixFilter(loader));
            (new StringBuilder("id:")).append(loader.request.getId()).append("- findCachesFileByMd5() fileList -->> ").append(files);
            if(files != null && files.length > 0)
            {
                (new StringBuilder("id:")).append(loader.request.getId()).append("- can find caches file by md5 -->> ");
                file = files[0];
            }
        }
        return file;
    }

    static void doNetAndCache(HttpLoader loader)
    {
        (new StringBuilder("id:")).append(loader.request.getId()).append("- doNetAndCache() -->> ");
        if(1 == loader.request.getCacheMode())
        {
            RequestError requesterror = new RequestError(new Exception("no cache"));
            requesterror.noRetry = true;
            loader.handleError(requesterror);
        } else
        {
            loader.nextHandler2();
            if(!loader.isLastError2() && loader.request.isLocalFileCache())
            {
                switch(loader.request.getType())
                {
                case 2:
                    {
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- save image file start -->> ");
                        CacheDir directory = CacheDirectoryUtil.getDirectory(1);
                        if(directory != null)
                        {
                            String fileName = loader.request.getMd5() + ".image";
                            if(loader.response != null)
                            {
                                byte[] bytes = loader.response.bytes;
                                boolean saved;
                                if(bytes == null)
                                    saved = false;
                                else
                                    saved = CacheDirectoryUtil.save(directory, fileName, bytes);
                                if(saved)
                                    (new TimedFile(fileName, loader.request.getLocalFileCacheTime())).status = directory;
                                (new StringBuilder("id:")).append(loader.request.getId()).append("- save image file -->> ").append(saved);
                            }
                        }
                        break;
                    }
                case 3:
                    {
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- save json file start -->> ");
                        CacheDir directory = CacheDirectoryUtil.getDirectory(3);
                        if(directory != null)
                        {
                            String fileName = loader.request.getMd5() + ".XML";
                            if(loader.response != null)
                            {
                                String text = loader.response.jsonText;
                                boolean saved = CacheDirectoryUtil.save(CacheDirectoryUtil.getDirectory(3), fileName, text);
                                if(saved)
                                    (new TimedFile(fileName, loader.request.getLocalFileCacheTime())).status = directory;
                                (new StringBuilder("id:")).append(loader.request.getId()).append("- save json file -->> ").append(saved);
                            }
                        }
                        break;
                    }
                case 4:
                    {
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- save json file start -->> ");
                        CacheDir directory = CacheDirectoryUtil.getDirectory(2);
                        if(directory != null)
                        {
                            String fileName = loader.request.getMd5() + ".json";
                            if(loader.response != null)
                            {
                                String text = loader.response.jsonText;
                                boolean saved = CacheDirectoryUtil.save(CacheDirectoryUtil.getDirectory(2), fileName, text);
                                if(saved)
                                    (new TimedFile(fileName, loader.request.getLocalFileCacheTime())).status = directory;
                                (new StringBuilder("id:")).append(loader.request.getId()).append("- save json file -->> ").append(saved);
                            }
                        }
                        break;
                    }
                default:
                    break;
                }
            }
        }
    }

    static BitmapFactory.Options getBitmapOptions(HttpLoader loader)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // large images are decoded at half size
        if(loader.response.fileLength > 65536L)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- opt.inSampleSize -->> 2");
            options.inSampleSize = 2;
        }
        return options;
    }

    static void encrypt(HttpLoader loader)
    {
        if(loader.checkCode(3))
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- encrypt -->> ");
            if(DataRequest.encryptKey == null)
            {
                synchronized(loader)
                {
                    try
                    {
                        // Requested while holding the lock, so the callback's notify waits for wait().
                        DataRequest.requestEncryptKey(loader.encryptCallback);
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- encrypt wait start -->> ");
                        loader.wait();
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- encrypt wait end -->> ");
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        interruptedexception.printStackTrace();
                    }
                }
            }
            loader.request.setRequestUrl(loader.request.getFinalUrl() + "&hash=" + Md5Util.encrypt(loader.request.getJsonParams().toString() + DataRequest.encryptKey));
        } else
        {
            loader.request.setRequestUrl(loader.request.getFinalUrl());
        }
    }

    static void sendRequest(HttpLoader loader) throws IOException
    {
        if(loader.request.isPost())
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- post() -->> ");
            loader.response = new RequestResult(loader.config, loader.connection);
            loader.connection.setRequestMethod("POST");
            loader.connection.setDoOutput(true);
            byte[] bytes;
            if(loader.request.getParams() == null)
            {
                bytes = "body=".getBytes();
            } else
            {
                StringBuilder stringbuilder = new StringBuilder();
                Map map = loader.request.getParams();
                Iterator iterator = map.keySet().iterator();
                while(iterator.hasNext())
                {
                    String key = (String)iterator.next();
                    if(!"functionId".equals(key))
                    {
                        String value = (String)map.get(key);
                        (new StringBuilder("id:")).append(loader.request.getId()).append("- param key and value -->> ").append(key).append("\uff1a").append(URLDecoder.decode(value, "UTF-8"));
                        stringbuilder.append(key).append("=").append(value);
                        if(iterator.hasNext())
                            stringbuilder.append("&");
                    }
                }
                bytes = stringbuilder.toString().getBytes();
                (new StringBuilder("id:")).append(loader.request.getId()).append("finalUrl -->data===").append(stringbuilder.toString());
            }
            loader.connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            loader.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;_charset_=utf-8");
            (new StringBuilder("id:")).append(loader.request.getId()).append("- post() -->> 1");
            DataOutputStream dataoutputstream = new DataOutputStream(loader.connection.getOutputStream());
            (new StringBuilder("id:")).append(loader.request.getId()).append("- post() -->> 2");
            dataoutputstream.write(bytes);
            (new StringBuilder("id:")).append(loader.request.getId()).append("- post() -->> ready");
            dataoutputstream.flush();
            (new StringBuilder("id:")).append(loader.request.getId()).append("- post() -->> ok");
        } else
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- get() -->> ");
            loader.response = new RequestResult(loader.config, loader.connection);
            loader.connection.setRequestMethod("GET");
            (new StringBuilder("id:")).append(loader.request.getId()).append("- get() -->> ok");
        }
        loader.connect();
    }

    static void clearErrors(HttpLoader loader)
    {
        loader.getErrorList().clear();
    }

    static void readJson(HttpLoader loader)
    {
        try
        {
            loader.response.jsonText = StreamUtils.readString(loader.response.stream, "UTF-8", loader.streamReader);
            (new StringBuilder("id:")).append(loader.request.getId()).append("- response string -->> ").append(loader.response.jsonText);
        }
        catch(Exception exception)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- json content connection read error -->> ");
            loader.handleError(new RequestError(exception));
            loader.failed = true;
            return;
        }
        loader.parseJson(loader.response.jsonText);
    }

    static void readImage(HttpLoader loader)
    {
        if(loader.response.mimeType != null && loader.response.mimeType.contains("image/"))
        {
            try
            {
                loader.response.bytes = StreamUtils.readBytes(loader.response.stream, loader.streamReader);
                Bitmap bitmap = BitmapFixer.fixBitmap(ImageStreamUtil.decode(new ByteArrayInputStream(loader.response.bytes)));
                if(bitmap != null)
                {
                    loader.response.setBitmap(bitmap);
                    loader.response.drawable = new BitmapDrawable(bitmap);
                }
            }
            catch(Throwable throwable)
            {
                (new StringBuilder("id:")).append(loader.request.getId()).append("- image content connection read error -->> ");
                RequestError requesterror = new RequestError(throwable);
                requesterror.noRetry = true;
                loader.handleError(requesterror);
            }
        } else
        {
            RequestError requesterror = new RequestError();
            requesterror.type = 2;
            requesterror.httpCode = 404;
            loader.handleError(requesterror);
            loader.failed = true;
        }
    }

    static void readFile(HttpLoader loader)
    {
        try
        {
            FileGuider fileguider = loader.request.getFileGuider();
            fileguider.setTotalSize(loader.request.start + loader.response.fileLength);
            File file = new File(fileguider.getFilePath());
            StreamUtils.writeToFile(loader.response.stream, file, loader.streamReader, loader.request.start, loader);
            File savedFile = new File(fileguider.getFilePath());
            loader.response.file = savedFile;
        }
        catch(Exception exception)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- file content connection read error -->> ");
            loader.handleError(new RequestError(exception));
            loader.failed = true;
        }
    }

    static void readXml(HttpLoader loader)
    {
        try
        {
            loader.response.bytes = StreamUtils.readBytes(loader.response.stream, loader.streamReader);
            (new StringBuilder("id:")).append(loader.request.getId()).append("- response string -->> ").append(loader.response.jsonText);
        }
        catch(Exception exception)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- json content connection read error -->> ");
            loader.handleError(new RequestError(exception));
            loader.failed = true;
            return;
        }
        try
        {
            DocumentBuilder documentbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            byte[] bytes = loader.response.bytes;
            (new StringBuilder("id:")).append(loader.request.getId()).append("- response string -->> ").append(XmlUtil.readString(XmlUtil.toInputStream(bytes)));
            String text = XmlUtil.readString(XmlUtil.toInputStream(bytes));
            loader.response.jsonText = text;
            Element element = documentbuilder.parse(XmlUtil.toInputStream(bytes), "UTF-8").getDocumentElement();
            loader.response.document = element;
        }
        catch(Exception exception)
        {
            // not XML, try the body as JSON
            try
            {
                loader.parseJson(XmlUtil.readString(XmlUtil.toInputStream(loader.response.bytes)));
            }
            catch(Exception exception1)
            {
                (new StringBuilder("id:")).append(loader.request.getId()).append("- Can not format json -->> ");
                loader.handleError(new RequestError(exception1));
                loader.failed = true;
            }
        }
    }

    static void readStream(HttpLoader loader)
    {
        try
        {
            loader.response.bytes = StreamUtils.readBytes(loader.response.stream, loader.streamReader);
            (new StringBuilder("id:")).append(loader.request.getId()).append("- response string -->> ").append(loader.response.jsonText);
        }
        catch(Exception exception)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- json content connection read error -->> ");
            loader.handleError(new RequestError(exception));
            loader.failed = true;
            return;
        }
        try
        {
            loader.response.inputStream = new ByteArrayInputStream(loader.response.bytes);
        }
        catch(Exception exception)
        {
            (new StringBuilder("id:")).append(loader.request.getId()).append("- Can not format json -->> ");
            loader.handleError(new RequestError(exception));
            loader.failed = true;
        }
    }

    @Override
    public final boolean isCancelled()
    {
        return stopped;
    }

    public final void stop()
    {
        stopped = true;
        try
        {
            if(connection != null)
            {
                connection.disconnect();
                connection = null;
            }
            request.setListener((Handler2)null);
            if(rawStream != null)
                rawStream.close();
            if(response != null && response.stream != null)
                (response.stream).close();
            synchronized(this)
            {
                notifyAll();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        (new StringBuilder()).append("stopLoadBook()....stopFlag==").append(stopped).toString();
    }

    public HttpLoader(DataRequest payload1, RequestTask payload2)
    {
        done = false;
        failed = false;
        errors = null;
        response = null;
        connection = null;
        rawStream = null;
        handlerIndex = 0;
        stopped = false;
        config = payload1;
        handlerIndex = 0;
        handlers = new ArrayList();
        connectHandler = new LogRequestStep(this);
        prepareHandler = new ResetRequestStep(this);
        postHandler = new FinishRequestStep(this);
        responseHandler = new ResponseHandler(this);
        headerHandler = new LoadCacheStep(this);
        cacheHandler = new HttpRequestStep(this);
        fileHandler = new ContentHandlerStep(this);
        streamReader = new ProgressListener(this);
        encryptCallback = new WaitNotifyCallback(this);
        request = payload2;
        handlers.add(prepareHandler);
        handlers.add(connectHandler);
        handlers.add(postHandler);
        handlers.add(responseHandler);
        handlers.add(headerHandler);
        handlers.add(cacheHandler);
        handlers.add(fileHandler);
    }

    final ArrayList getErrorList()
    {
        if(errors == null)
            errors = new ArrayList();
        return errors;
    }

    final RequestError getLastError()
    {
        ArrayList arraylist = getErrorList();
        int i = arraylist.size();
        RequestError requesterror = null;
        if(i > 0)
            requesterror = (RequestError)arraylist.get(i - 1);
        return requesterror;
    }

    public final boolean isLastError2()
    {
        boolean flag;
        boolean flag1;
        if(errors != null && errors.size() >= request.getAttempts())
            flag1 = true;
        else
            flag1 = false;
        RequestError requesterror;
        if(flag1 || (requesterror = getLastError()) == null || !requesterror.noRetry)
            flag = flag1;
        else
            flag = true;
        (new StringBuilder()).append("id:").append(request.getId()).append("- isLastError() -->> ").append(flag).toString();
        return flag;
    }

    public final void handleError(RequestError payload)
    {
if(!stopped)
    {
        ArrayList arraylist = getErrorList();
        arraylist.add(payload);
        payload.index = arraylist.size();
        (new StringBuilder()).append("id:").append(request.getId()).append("- HttpError -->> ").append(payload);
        RequestError requesterror = getLastError();
        if(requesterror != null && requesterror.type == 0 && "attestation WIFI".equals(requesterror.exception.getMessage()))
        {
            RetryHandlerBase retrydialoglistener1 = new AsyncRetryDialogListener(this);
            retrydialoglistener1.setTitle("WIFI\u8BA4\u8BC1");
            retrydialoglistener1.setMessage("\u60A8\u6240\u8FDE\u63A5\u7684\u7F51\u7EDC\u53EF\u80FD\u9700\u8981\u9A8C\u8BC1\uFF0C\u73B0\u5728\u6253\u5F00\u6D4F\u89C8\u5668\u8FDB\u884C\u9A8C\u8BC1\uFF1F");
            retrydialoglistener1.setPositiveButton("\u786E\u5B9A");
            retrydialoglistener1.setNegativeButton("\u53D6\u6D88");
            notifyUser2(retrydialoglistener1);
        } else
        if(isLastError2())
        {
            (new StringBuilder()).append("id:").append(request.getId()).append("- alertErrorDialog() -->> ").toString();
            if(request.isNotifyUser())
            {
                (new StringBuilder()).append("id:").append(request.getId()).append("- alertErrorDialog() -->> ").append(true).toString();
                RetryHandlerBase retrydialoglistener = new RetryDialogListener(this);
                RequestError requesterror1 = getLastError();
                if(requesterror1 != null && 3 == requesterror1.type)
                {
                    retrydialoglistener.setTitle(MyApplication.getInstance().getText(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.alert_title_poor_network2));
                    retrydialoglistener.setMessage(MyApplication.getInstance().getText(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.alert_message_poor_network2));
                } else
                {
                    retrydialoglistener.setTitle(MyApplication.getInstance().getText(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.alert_title_poor_network));
                    retrydialoglistener.setMessage(MyApplication.getInstance().getText(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.alert_message_poor_network));
                }
                retrydialoglistener.setPositiveButton(MyApplication.getInstance().getText(com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.retry));
                retrydialoglistener.setNegativeButton(MyApplication.getInstance().getText(request.isExitOnFail() ? com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.exit : com.weltetia.app.reader.ch360shoujizhushou.d30009886.R.string.cancel));
                notifyUser2(retrydialoglistener);
            }
        }
    }
    }

    private void notifyUser2(RetryHandlerBase paramRetryHandlerBase)
    {
    	
    	MyActivity localMyActivity = this.config.groupSetting.activity;
        if (localMyActivity != null)
        {
          boolean bool = false;
          ArrayList localArrayList;
          synchronized (DataRequest.waitingLoaders)
          {
            localArrayList = (ArrayList)DataRequest.waitingLoaders.get(localMyActivity);
            if (localArrayList == null)
            {
              localArrayList = new ArrayList();
              DataRequest.waitingLoaders.put(localMyActivity, localArrayList);
              bool = true;
            }
            localArrayList.add(this);
            StringBuilder localStringBuilder = new StringBuilder().append("id:").append(this.request.getId()).append("- notifyUser() -->> ").append("result = ").append(bool);
          }
          // only the first loader waiting on this activity shows the dialog
          if (bool)
          {
            paramRetryHandlerBase.setup(localArrayList, localMyActivity, this.request);
            CompletionTask task = new CompletionTask(this,paramRetryHandlerBase);
            localMyActivity.runOnUi(task);
          }
          synchronized(this)
          {
              try
              {
                  (new StringBuilder()).append("id:").append(request.getId()).append("- dialog wait start -->> ").toString();
                  wait();
                  (new StringBuilder()).append("id:").append(request.getId()).append("- dialog wait end -->> ").toString();
              }
              catch(InterruptedException interruptedexception)
              {
                  interruptedexception.printStackTrace();
              }
          }
          
        }
    }

    public final RequestTask getRequest()
    {
        return request;
    }

    public final void nextHandler2()
    {
if(!stopped)
    {
        int i = handlerIndex;
        (new StringBuilder()).append("id:").append(request.getId()).append("- nextHandler() i -->> ").append(handlerIndex).toString();
        handlerIndex = 1 + handlerIndex;
        if(i < handlers.size())
        {
            ProcessStep processstep = (ProcessStep)handlers.get(i);
            processstep.execute();
            handlerIndex = i;
        }
    }
}

    public final void reInitProxy()
    {
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append(" reInitFinalUrlProxy()").toString();
        if (request.getFunctionId() != null && request.getUrl() == null)
          request.setUrl("http://" + request.getHost() + "/client.action");
        String defaultHost = Proxy.getDefaultHost();
        String finalUrl = request.getUrl();
        if(finalUrl != null && !TextUtils.isEmpty(defaultHost) && !DataRequest.useDirect)
        {
            request.setProxyed(true);
            (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("httpSetting.isproxyed=====").append(request.proxyed).toString();
        }
        if (request.getRequestUrl() != null)
        {
        String proxyHost = UrlUtil.getHost(finalUrl);
          if ((!TextUtils.isEmpty(DataRequest.directHost)) && (!TextUtils.isEmpty(proxyHost)) && (!proxyHost.equals(DataRequest.directHost)) && DataRequest.useDirect)
          {
                 request.setProxyed(false);
          	(new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("httpSetting.isproxyed=====").append(request.proxyed).toString();
          }
          else if (!(TextUtils.isEmpty(defaultHost)) && (!TextUtils.isEmpty(proxyHost)) && (!proxyHost.equals(defaultHost)) && (!DataRequest.useDirect))
          {
        	request.setProxyed(true);
       		(new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("httpSetting.isproxyed=====").append(request.proxyed).toString();
          }
        }
    }

    public final void updateProxyFromRequest()
    {
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append(" reInitFinalUrlProxy()").toString();
        String defaultProxy = Proxy.getDefaultHost()+ ":80" ;
        String proxyUrl = request.getRequestUrl();
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("444444444444444444444").toString();
        if(proxyUrl != null)
        {
            (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("333333333333333333333333").toString();
            String tempHost = UrlUtil.getHost(proxyUrl);
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append(" tempHost==").append(tempHost).toString();
        String host = request.getHost();
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append(" host==").append(host).toString();
        if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(tempHost) && DataRequest.useDirect)
        {
    	   tempHost.equals(host);
    	   request.setProxyed(false);
    	   (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("httpSetting.isproxyed=====").append(request.proxyed).toString();
           (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("2222222222222222222").toString();
        }
        else if(!TextUtils.isEmpty(defaultProxy) && !TextUtils.isEmpty(tempHost) && !DataRequest.useDirect)
        {
            tempHost.equals(defaultProxy);
            request.setProxyed(true);
            (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append("httpSetting.isproxyed=====").append(request.proxyed).toString();
        }
        }
        (new StringBuilder()).append("HttpGroupid:").append(request.getId()).append(request.getRequestUrl()).toString();
    }

    final void connect()
    {
try
    {
        if(request.start > 0L)
        {
            (new StringBuilder()).append("httpSetting.start======").append(request.start).toString();
            (new StringBuilder()).append("httpSetting.end======").append(request.end).toString();
            connection.setRequestProperty("Range", (new StringBuilder()).append("bytes=").append(request.start).append("-").append(request.end).toString());
        }
        (new StringBuilder()).append("id:").append(request.getId()).append("- connectionHandler2() -->> ").toString();
        connection.connect();
        (new StringBuilder()).append("id:").append(request.getId()).append("- ResponseCode() -->> ").append(connection.getResponseCode()).toString();
        response.headers = connection.getHeaderFields();
        Set set = connection.getHeaderFields().entrySet();
        JSONObject jsonobject = new JSONObject();
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            jsonobject.put((String)(entry.getKey() != null ? entry.getKey() : "<null>"), (new JSONArray((Collection)entry.getValue())).toString());
        }

        (new StringBuilder()).append("id:").append(request.getId()).append("- headerFields -->> ").append(jsonobject.toString()).toString();
       this.response.code = connection.getResponseCode();
           response.fileLength = connection.getContentLength();
           config.setMaxProgress(Long.valueOf(response.fileLength)+ request.start);
           response.mimeType = connection.getContentType();
           if((response.code != 200) && (response.code != 206)){
           RequestError requesterror = new RequestError();
           requesterror.type = 2;
           requesterror.httpCode = response.code;
           handleError(requesterror);
            failed = true;
            return;
       }
       else {
     	  if(request.proxyed)
           {
               	DataRequest.useDirect = false;
           }else {
               if(!request.proxyed)
                   		DataRequest.useDirect = true;
           }
           DataRequest.setNetworkFailed(false);
           (new StringBuilder()).append("id:").append(request.getId()).append("- ResponseCode() -->> ok").toString();

           if(request.isSaveCookie())
           {
               (new StringBuilder()).append("id:").append(request.getId()).append(" -->saveCookie").toString();
               Map map = connection.getHeaderFields();
               List list = (List)map.get("set-cookie");
               if(list == null)
               {
                   list = (List)map.get("Set-Cookie");
               }
               // header names keep the server's case (e.g. "Set-cookie")
               for(Iterator names = map.keySet().iterator(); list == null && names.hasNext();)
               {
                   String name = (String)names.next();
                   if("set-cookie".equalsIgnoreCase(name))
                       list = (List)map.get(name);
               }
               if(list != null && list.size() != 0)
               {
                   StringBuilder stringbuilder = new StringBuilder();
                   String s = null;
                   int i = 0;
                   for(Iterator iterator1 = list.iterator(); iterator1.hasNext();)
                   {
                       String s1 = (String)iterator1.next();
                       if(i < -1 + list.size())
                           s = stringbuilder.append(s1).append(",").toString();
                       else
                           s = stringbuilder.append(s1).toString();
                       i++;
                   }

                   if(!TextUtils.isEmpty(s))
                   {
                       (new StringBuilder()).append("id:").append(request.getId()).append("- cookies get -->> ").append(s).toString();
                       DataRequest.cookies = s;
                   }
               }
           }

        Object obj = "gzip".equals(connection.getHeaderField("Content-Encoding"))?
                           new GZIPInputStream(connection.getInputStream())
                           : connection.getInputStream();
        response.stream = ((InputStream) (obj));
        try{
               	 (new StringBuilder()).append("id:").append(request.getId()).append("- ResponseCode() -->> ok nextHandler()").toString();
                      nextHandler2();
        }catch(Throwable throwable)
               {
                   try{
                       if(response.stream != null)
                       {
                           response.stream.close();
                           response.stream = null;
                       }
                       if(connection != null)
                       {
                           connection.disconnect();
                           connection = null;
                       }
                   }catch(Exception exception){}
                   throw throwable;
               }
    	  
       }
    }
catch(Exception exception1)
    {
        if(exception1 instanceof SocketTimeoutException)
        {
            RequestError requesterror2 = new RequestError();
            requesterror2.type = 1;
            handleError(requesterror2);
        } else
        {
            handleError(new RequestError(exception1));
        }
        failed = true;
        return;
    }
               try{
                   if(response.stream != null)
                   {
                       response.stream.close();
                       response.stream = null;
                   }
                   if(connection != null)
                   {
                       connection.disconnect();
                       connection = null;
                   }
               }catch(Exception exception){}
 }

    private void parseJson(String s)
    {
        try
        {
            response.jsonData = new JsonNode(new JSONObject(s));
        }
        catch(JSONException jsonexception)
        {
            (new StringBuilder()).append("id:").append(request.getId()).append("- Can not format json -->> ").toString();
            handleError(new RequestError(jsonexception));
            failed = true;
            return;

        }
        Integer inte;
        try {
        	inte = Integer.valueOf(response.jsonData.getString("code"));
		} catch (JSONException e) {
            (new StringBuilder()).append("id:").append(request.getId()).append("- not find jsonCode -->> ").toString();
            handleError(new RequestError(e));
            failed = true;
            return;
		}catch(NumberFormatException e){
            (new StringBuilder()).append("id:").append(request.getId()).append("- Can not format jsonCode -->> ").toString();
            handleError(new RequestError(e));
            failed = true;
            return;
		}
        
        if (inte != null && inte != 0 && inte != 52 && inte != 1 && inte != 60) {
        	if (inte.equals(9)) {
        		// the server asks for a fresh encrypt key
                synchronized (this) {
                    try {
                        // Requested while holding the lock, so the callback's notify waits for wait().
                        DataRequest.requestEncryptKey(encryptCallback);
                        (new StringBuilder()).append("id:").append(this.request.getId()).append("- encrypt wait start -->> ").append(this.request.getUrl()).toString();

                        wait();


                        (new StringBuilder()).append("id:").append(this.request.getId()).append("- encrypt wait end -->> ").append(this.request.getUrl()).toString();
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }

                }

                this.failed = true;
            } else {
        	if(inte == -1 || inte == -2)
            {
                RequestError requesterror = new RequestError();
                requesterror.type = 3;
                requesterror.jsonCode = inte;
                requesterror.result = response;
                handleError(requesterror);
                failed = true;
            }else
        	if(inte == 30  || inte == 1 || inte == 2){
        		final MyActivity activity = config.groupSetting.activity;
                           final String s2 = response.jsonData.getStringOrNull("message");
            if(activity != null&&this.request.isShowToast()){
                activity.runOnUi(new ShowToastTask(this, s2,activity));
            }
                    RequestError requesterror = new RequestError();
                    requesterror.type = 3;
                    requesterror.jsonCode = inte;
                    requesterror.result = response;
                    requesterror.noRetry = true;
                    handleError(requesterror);
        	}
          }
        
          
        
        }
    }
    protected final boolean checkCode(int paramInt)
    {
      if ((this.request.getFunctionId() != null) && (DataRequest.encryptTypes != null))
      {
        Integer localInteger = DataRequest.encryptTypes.get(this.request.getFunctionId());
        if ((localInteger != null) && (paramInt == localInteger.intValue()))
          return true;
      }
      return false;
    }
}
