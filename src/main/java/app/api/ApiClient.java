/*
 * Sends HTTP requests on background AsyncTasks and reports their progress and outcome to an
 * Android Handler as ServiceResponse messages. A Request builds its final URL from a base, path
 * segments and query parameters. RequestTask.onPreExecute picks a context into the client's shared
 * activeContext, and doInBackground uses it for a connectivity check before calling executeRequest
 * once, or once per chunk for a FileUploadRequest. Every step writes into one TaskResult, which
 * reportProgress and sendResult turn into messages. onPostExecute maps internal error codes to
 * "error.NNNN" strings, sends the final message and removes the task from the static TaskRegistry.
 */
package app.api;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.api.response.ServiceResponse;
import app.util.StreamUtils;

/**
 * Holds the handler and contexts that every RequestTask of this client reads directly, because the
 * tasks are inner classes.
 */
public class ApiClient {

    /**
     * Shared by all tasks of this client; each task overwrites it in onPreExecute, and
     * doInBackground only checks connectivity when it is non-null.
     */
    public Context activeContext;
    /**
     * Chooses in sendResult between posting a Message to the handler's queue and calling
     * handleMessage directly on the calling thread.
     */
    public boolean useHandler = true;
    public Handler handler;
    /**
     * Used as the task context when the handler is not a ResponseHandler, and passed to
     * PinnedSslFactory when HTTPS is set up.
     */
    public Context fallbackContext;


    /**
     * Leaves activeContext null until a task runs onPreExecute.
     */
    public ApiClient(Handler responseHandler, Context context, boolean activeHandler) {
        this.handler = responseHandler;
        this.useHandler = activeHandler;
        this.fallbackContext = context;
    }



    /**
     * Created lazily in onPostExecute with a TreeMap, so keys are kept sorted and must be non-null
     * strings.
     */
    public static class TaskRegistry {
        public static TaskRegistry instance = null;
        public Map<String, AsyncTask<?, ?, ?>> runningTasks;
    }


    public class Request {
        public HttpMethod method;
        public String url;
        public String payload;
        public Map<String, String> headers;
        public ServiceType serviceType;


        public Request(String url, HttpMethod method, ServiceType serviceType, List<Object> urlPathParams, Map<String, String> urlQueryParams, Map<String, String> headers, String payload) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            // A null list or map skips its step, but a null element inside urlPathParams fails on
            // toString.
            if (urlPathParams != null) {
                for (Object param : urlPathParams) {
                    builder.appendPath(param.toString());
                }
            }

            if (urlQueryParams != null) {
                for (Map.Entry<String, String> entry : urlQueryParams.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            this.url = builder.build().toString();
            this.method = method;
            this.payload = payload;
            this.headers = headers;
            this.serviceType = serviceType;
        }
    }


    /**
     * executeRequest recognizes this type by instanceof and copies the response into a
     * FileOutputStream instead of a string, leaving responseBody null.
     */
    public class FileDownloadRequest extends Request {


        protected FileDownloadRequest() {
            super(null, null, null, null, null, null, null);
        }
    }


    /**
     * executeRequest stops for this type at progress 82 with error code 6, before any payload is
     * written or any response is read.
     */
    public class ByteDataRequest extends Request {


        protected ByteDataRequest() {
            super(null, null, null, null, null, null, null);
        }
    }


    public class FileUploadRequest extends Request {
        public String filePath;


        public FileUploadRequest(String url, HttpMethod method, ServiceType serviceType, List<Object> urlPathParams, Map<String, String> urlQueryParams, Map<String, String> headers, String payload, String filePath, String uploadFolderGUID) {
            // Path params and headers are not passed on, so an upload URL carries only the base
            // and query params and no extra headers are sent.
            super(url, method, serviceType, null, urlQueryParams, null, payload);
            this.payload = payload;
            // The default template holds placeholders that doInBackground fills once per chunk;
            // only USER_ID is filled here.
            if (this.payload == null) {
                this.payload = "{  \"FileName\": \"FILE_NAME_PLACEHOLDER\",  \"Caption\": null,  \"FileSize\": FILE_SIZE,  \"Buffer\": [FILE_CONTENT],  \"ChunkSize\": FILE_LENGTH,  \"Offset\": FILE_OFFSET,  \"RepositoryPath\": null,  \"Code\": \"FILE_CODE\",  \"OrganizationID\": 0,  \"FileUploadFolderGUID\": \"USER_ID\"}";
            }
            this.payload = this.payload.replace("USER_ID",uploadFolderGUID);
            this.filePath = filePath;
        }
    }


    /**
     * Selects the Content-Type in executeRequest (SOAP gives text/xml, REST gives JSON) and
     * whether parseFileCode reads the reply as JSON or XML.
     */
    public enum ServiceType {
        REST,
        SOAP;
    }


    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE;
    }


    /**
     * One instance per task run, mutated step by step and also handed to publishProgress and
     * sendResult; eventType is 1 while running, 3 after an error and 4 after success.
     */
    public class TaskResult {
        public String responseBody;
        public String statusCode;
        public int errorCode;
        public String errorMessage;
        public Exception exception;
        public String responseDate;
        public int progress;
        public int eventType;
        public Request request;
    }


    /**
     * Only params[0] is used; any further requests passed to execute are ignored.
     */
    public class RequestTask extends AsyncTask<Request, TaskResult, TaskResult> {
        @Override
        public void onPreExecute() {
            Context context = null;
            System.currentTimeMillis();
            super.onPreExecute();

            // A ResponseHandler whose listener is neither a Fragment nor a Context leaves the
            // context null, which makes doInBackground skip the connectivity check.
            if (handler instanceof ResponseHandler) {
                ResponseListener listener = ((ResponseHandler) handler).listener;

                if (listener instanceof Fragment) {
                    context = ((Fragment) listener).getActivity();
                } else if (listener instanceof Context) {
                    context = (Context) listener;
                }
            } else {
                context = fallbackContext;
            }

            activeContext = context;
        }

        @Override
        public TaskResult doInBackground(Request... params) {
            Request request;
            URL url;

            request = params[0];

            TaskResult result = new TaskResult();
            // Progress 60 is not one of the steps reportProgress forwards, so this only calls
            // publishProgress.
            result.eventType = 1;
            result.request = request;
            result.progress = 60;
            reportProgress(result);

            String requestUrl = request.url;

            if (activeContext != null) {
                ConnectivityManager cm = (ConnectivityManager) activeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean isConnected = info != null && info.isConnected();
                // Offline requests return at progress 65 with code -1 without reporting;
                // onPostExecute later maps -1 to "error.1000" and delivers it.
                if (!isConnected) {
                    result.errorCode = -1;
                    result.exception = new Exception("Please try later. No network available");
                    result.progress = 65;
                    return result;
                }
            }

            try {
                url = new URL(requestUrl);
            } catch (MalformedURLException e) {
                result.exception = e;
                // onPostExecute maps code 3 to "error.1002".
                result.errorCode = 3;
                return result;
            }

            // Progress 68 is a forwarded step, so the handler receives its first eventType 1
            // message here.
            result.progress = 68;
            reportProgress(result);

            if (request instanceof ByteDataRequest) {
                ByteDataRequest byteRequest = (ByteDataRequest) request;

                executeRequest(url, byteRequest, result);

            } else if (request instanceof FileUploadRequest) {

                FileUploadRequest uploadRequest = (FileUploadRequest) request;
                String filePath = uploadRequest.filePath;


                File sourceFile = new File(filePath);
                System.out.print("file --length--" + sourceFile.length());
                byte buffer[];

                // Chunks are at most 16384 bytes; a 40000-byte file is read in chunks of up to
                // 16384, 16384 and 7232 bytes. A 0-byte file gives a 0-byte buffer, the first read
                // returns 0 and no request is sent.
                int bufSize = 16 * 1024;
                if (bufSize > sourceFile.length()) {
                    bufSize = (int) sourceFile.length();
                }
                long totalBytes = sourceFile.length();
                int uploadedBytes = 0;
                InputStream is = null;

                String text = "";
                try {

                    is = new FileInputStream(filePath);
                    // One buffer is reused for all chunks
                    buffer = new byte[bufSize];
                    // The payload template is read once, before it gets overwritten per chunk
                    String actualPayload = request.payload;
                    String fileCode = "";
                    // Each pass fills the template, sends one chunk and, on success, advances the
                    // offset and takes the code for the next chunk from the reply; it ends at end
                    // of file or at the first chunk whose result has an exception.
                    do {
                        int read = is.read(buffer, 0, bufSize);
                        if (read <= 0) {
                            break;
                        }
                        String requestBody = actualPayload.replace("FILE_NAME_PLACEHOLDER", sourceFile.getName());
                        requestBody = requestBody.replace("FILE_OFFSET", uploadedBytes + "");
                        requestBody = requestBody.replace("FILE_LENGTH", read + "");
                        requestBody = requestBody.replace("FILE_SIZE", totalBytes + "");
                        // The first chunk sends an empty code; backslashes in later codes are
                        // doubled so they stay valid escapes inside the JSON string.
                        fileCode = fileCode.replace("\\", "\\\\");
                        requestBody = requestBody.replace("FILE_CODE", fileCode);
                        // Bytes become unsigned decimals joined by commas, so 0x01 and 0xFF give
                        // "1,255"; the substring drops the trailing comma, and read > 0 ensures
                        // the builder is non-empty.
                        StringBuilder stringBinaryArray = new StringBuilder();
                        for (int i = 0; i < read; i++) {
                            byte value = buffer[i];
                            int unsignedValue = value & 0xff;
                            stringBinaryArray.append(unsignedValue);
                            stringBinaryArray.append(",");
                        }
                        text = requestBody.replace("FILE_CONTENT",
                                stringBinaryArray.substring(0, stringBinaryArray.length() - 1));
                        // request.payload is overwritten each pass, which is why the template was
                        // saved in actualPayload beforehand.
                        request.payload = text;


                        System.out.println("Request Before File :" + request.payload);
                        executeRequest(url, request, result);

                        if (result.exception == null) {
                            uploadedBytes = uploadedBytes + read;
                            Log.d("sentBytes---", String.valueOf(uploadedBytes));
                            // A reply that cannot be parsed throws JSONException, caught below
                            // with errorCode still 0, which onPostExecute maps to "error.1005".
                            fileCode = parseFileCode(uploadRequest, result);

                            // Example: 16384 of 40000 bytes gives 0.4096 and progress 40;
                            // publishProgress is called directly, so the handler gets no message
                            // from here.
                            float percentage = 1.0f * uploadedBytes / totalBytes * 1.0f;

                            result.progress = (int) (percentage * 100);
                            publishProgress(result);
                            continue;
                        }
                        break;
                    } while (true);


                    Log.d("sentBytes-Completed--", String.valueOf(uploadedBytes));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    result.exception = e;
                } catch (IOException e) {
                    e.printStackTrace();
                    result.exception = e;
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.exception = e;
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


            } else {
                // Plain requests and FileDownloadRequest take this single call.
                executeRequest(url, request, result);
            }

            return result;
        }


        /**
         * For REST, reads the "code" string from the JSON body, with optString giving "" when it
         * is absent. Otherwise it takes the text of the first element with local name "code" in
         * any namespace, and returns null when the XML cannot be parsed.
         */
        public final String parseFileCode(Request request, TaskResult result) throws JSONException {
            String tagValue = null;
            if (request.serviceType == ServiceType.REST) {
                JSONObject resultObj = null;
                resultObj = new JSONObject(result.responseBody);
                tagValue = resultObj.optString("code");
            } else {

                Document doc = parseXml(result.responseBody);


                if (doc != null) {
                    NodeList node = doc.getElementsByTagNameNS("*", "code");
                    tagValue = node.item(0).getTextContent();

                }
            }
            return tagValue;
        }

        private Document parseXml(String xml) {
            Document doc = null;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Namespace awareness is needed for the "*" namespace lookup in parseFileCode to
                // match elements by local name.
                dbf.setNamespaceAware(true);
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return doc;
        }

        /**
         * Fills and returns the same TaskResult it is given. Code 4 means the connection could not
         * be opened or an unexpected exception occurred, 5 means a protocol or I/O failure, and 6
         * means a ByteDataRequest.
         */
        public final TaskResult executeRequest(URL url, Request request, TaskResult result) {
            String payloadString;
            String responseBody;
            String responseDate;
            HttpURLConnection conn = null;
            ByteArrayOutputStream baos = null;
            FileOutputStream fos = null;
            DataOutputStream dos = null;
            byte[] payload = null;
            BufferedInputStream in = null;
            try {
                result.progress = 72;
                reportProgress(result);

                // A failure while opening the connection is reported as error 4
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (Exception e) {
                    result.exception = e;
                    result.errorCode = 4;
                    return result;
                }

                result.progress = 76;
                reportProgress(result);

                try {
                    // Content-Type is set before the custom headers, so a "Content-Type" entry in
                    // request.headers replaces it.
                    conn.setRequestMethod(request.method.name());
                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Content-Type", request.serviceType == ServiceType.SOAP ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");

                    // adding other headers
                    if (request.headers != null) {
                        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    result.progress = 79;
                    reportProgress(result);

                    // Only a connect timeout of 60 s is set; reading the response has no timeout
                    // set here.
                    conn.setConnectTimeout(60000);
                } catch (ProtocolException e) {
                    result.exception = e;
                    result.errorCode = 5;
                    return result;
                }

                result.progress = 82;
                reportProgress(result);

                if (request instanceof ByteDataRequest) {
                    ByteDataRequest uploadRequest = (ByteDataRequest) request;
                    result.exception = new Exception("No Byte Data");
                    result.errorCode = 6;
                    return result;
                }

                payloadString = request.payload;
                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the declared charset.
                payload = payloadString != null ? payloadString.getBytes() : null;


                // HTTPS connections use the app's socket factory
                if (conn instanceof HttpsURLConnection && PinnedSslFactory.instance != null) {
                    SSLSocketFactory socketFactory = null;
                    socketFactory = PinnedSslFactory.createSocketFactory(fallbackContext, (HttpsURLConnection) conn);
                    HttpsURLConnection sslConnection = (HttpsURLConnection) conn;
                    sslConnection.setSSLSocketFactory(socketFactory);
                }

                // With no payload, nothing is written and the request is sent when the response
                // code is requested.
                if (payload != null) {
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    dos = new DataOutputStream(os);
                    dos.write(payload);
                }
                // The first HTTPS request reads the server's certificates from its own reply
                if (conn instanceof HttpsURLConnection && PinnedSslFactory.instance == null) {
                    PinnedSslFactory.createSocketFactory(fallbackContext, (HttpsURLConnection) conn);
                }
                result.progress = 85;
                reportProgress(result);

                /*
                 *	Request sent. Parsing response...
                 */
                int responseCode = conn.getResponseCode();
                // For error statuses getInputStream below throws, so this status code stays on the
                // result while the catch sets code 5 and no body is read.
                result.statusCode = String.valueOf(responseCode);

                responseDate = conn.getHeaderField("Date");
                result.responseDate = responseDate;
                result.progress = 90;
                reportProgress(result);

                in = new BufferedInputStream(conn.getInputStream());

                result.progress = 93;
                reportProgress(result);


                if (request instanceof FileDownloadRequest) {
                    FileDownloadRequest downloadRequest = (FileDownloadRequest) request;
                    File destinationFile = null;

                    fos = new FileOutputStream(destinationFile);
                    StreamUtils.copy(in, fos);
                    responseBody = null;
                } else {
                    // toString() decodes with the platform default charset.
                    baos = new ByteArrayOutputStream();
                    StreamUtils.copy(in, baos);
                    responseBody = baos.toString();
                }

                result.progress = 97;
                reportProgress(result);

                // The streams are closed here and again in finally; each close is guarded, so the
                // second pass only repeats harmless calls.
                closeStreams(dos, baos, in);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return setDataOnResult(result, responseBody, String.valueOf(responseCode), responseDate);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result.exception = e;
                result.errorCode = 5;
            } catch (IOException e) {
                e.printStackTrace();
                result.exception = e;
                result.errorCode = 5;
            } catch (Exception e) {
                e.printStackTrace();
                result.exception = e;
                result.errorCode = 4;
            } finally {
                closeStreams(dos, baos, in);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }

        private TaskResult setDataOnResult(TaskResult result, String responseBody, String statusCode, String responseDate) {
            result.responseBody = responseBody;
            result.statusCode = statusCode;
            result.responseDate = responseDate;

            return result;
        }

        /**
         * Each close has its own try, so one failing stream does not keep the others open; null
         * streams are skipped.
         */
        public final void closeStreams(DataOutputStream os, ByteArrayOutputStream outputStream, InputStream inputStream) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public final void reportProgress(TaskResult result) {
            // With a null handler nothing is published or sent. Example: progress 72 only
            // publishes, progress 76 also sends a message, and any result with an exception is
            // sent whatever its progress.
            if (handler != null) {
                publishProgress(result);
                int progress = result.progress;

                // Only these progress steps are delivered to the handler, unless an error occurred
                if (progress == 25 ||
                        progress == 40 ||
                        progress == 50 ||
                        progress == 68 ||
                        progress == 76 ||
                        progress == 82 ||
                        progress == 90 ||
                        progress == 100) {

                    if (result.exception == null) {
                        // This runs on the worker thread during doInBackground, so when useHandler
                        // is false, handleMessage runs on that thread.
                        sendResult(ApiClient.this, result);
                    }
                }
                if (result.exception != null) {
                    sendResult(ApiClient.this, result);
                }

            }
        }

        @Override
        public void onPostExecute(TaskResult result) {
            super.onPostExecute(result);

            // Example: errorCode 3 becomes "error.1002", codes 1 and 2 both become "error.1001",
            // and 0 or any unlisted code becomes "error.1005". The error result keeps its last
            // progress but is still sent because its exception is set.
            if (result.exception != null) {
                result.errorMessage = "";
                String errorCode;
                // Map the internal error code to the public error identifier
                switch (result.errorCode) {
                    case -1:
                        errorCode = "1000";
                        break;
                    case 1:
                    case 2:
                        errorCode = "1001";
                        break;
                    case 3:
                        errorCode = "1002";
                        break;
                    case 4:
                        errorCode = "1003";
                        break;
                    case 5:
                        errorCode = "1004";
                        break;
                    case 6:
                        errorCode = "1006";
                        break;
                    default:
                        errorCode = "1005";
                        break;
                }
                result.errorMessage = errorCode;
                result.errorMessage = "error." + result.errorMessage;
                result.eventType = 3;
            } else {
                // Progress 100 is a forwarded step, so the success result reaches the handler with
                // eventType 4.
                result.progress = 100;
                result.eventType = 4;
            }

            reportProgress(result);

            if (TaskRegistry.instance == null) {
                TaskRegistry.instance = new TaskRegistry();
                TaskRegistry.instance.runningTasks = new TreeMap<>();
            }
            TaskRegistry registry = TaskRegistry.instance;

            // The key is found by scanning every entry; if the task is stored under several keys,
            // only the last match in sorted key order is removed.
            if (registry.runningTasks.containsValue(this)) {
                String keyOfTask = null;
                for (Map.Entry<String, AsyncTask<?, ?, ?>> entry : registry.runningTasks.entrySet()) {
                    if (this.equals(entry.getValue()))
                        keyOfTask = entry.getKey();
                }
                registry.runningTasks.remove(keyOfTask);
            }

        }

        @Override
        public void onProgressUpdate(TaskResult[] values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * Copies the task result into a ServiceResponse, filling body and responseBody with the same
     * text and type and eventType with the same value, and error fields only when an exception is
     * present. The message's what is the eventType; any exception raised while sending or handling
     * the message is printed and swallowed.
     */
    public static void sendResult(ApiClient client, TaskResult taskResult) {
        ServiceResponse result = new ServiceResponse();
        try {
            result.progress = taskResult.progress;
            result.responseBody = taskResult.responseBody;
            result.body = taskResult.responseBody;
            result.statusCode = taskResult.statusCode;
            result.responseDate = taskResult.responseDate;
            result.eventType = taskResult.eventType;
            result.type = taskResult.eventType;

            if (taskResult.exception != null) {
                result.exceptionMessage = taskResult.exception.getMessage();
                result.errorMessage = taskResult.errorMessage;
                result.errorCode = taskResult.errorCode;
            }

            if(taskResult.request != null) {
                result.url = taskResult.request.url;
            }

            if (client.useHandler) {
                // Post the response to the handler's message queue.
                Message.obtain(client.handler, taskResult.eventType, result).sendToTarget();
            } else {
                // Deliver the response directly on the current thread.
                Message message = new Message();
                message.what = taskResult.eventType;
                message.obj = result;
                client.handler.handleMessage(message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
