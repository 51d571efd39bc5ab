/*
 * Holds the timing, size, status and network details of one HTTP request, which ActionHarvester
 * later copies into an ActionData. The only public constructor takes an ApiMeasurement and
 * forwards most of its values by position to the private constructor. That private constructor
 * also fills the base measurement's name, start and end timestamps, total time and carrier. The
 * public constructor then appends the query string to the URL and copies the error code, queue
 * time and remainPkTime, which the private constructor does not take. Setters let fields change
 * afterwards, and toString replaces a null IP address or content type with an empty string as a
 * side effect.
 */
package com.networkbench.agent.impl.g.measurement;

import android.text.TextUtils;

import com.networkbench.agent.impl.api.measurement.ApiMeasurement;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metric.BaseMeasurement;
import com.networkbench.agent.impl.metric.HarvestType;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.Crypto;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HttpActionMeasurement extends BaseMeasurement {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    /**
     * Set to "Async" by the constructor; no shown code assigns any other value.
     */
    public String callMode;//同步请求异步请求
    /**
     * This public field is set to 0 and is separate from the base timestamp set through
     * setTimestamp. getTimestamp, which ActionHarvester reads, is not declared in this class, so
     * it does not return this field.
     */
    public long timestamp;
    private String url;
    /**
     * Kept as an int; the constructor adds it to the long start time to get the end timestamp.
     */
    private int totalTime;
    private int dnsTime;
    private String ipAddress;
    private int firstPacketPeriod;
    private int tcpHandshakePeriod;
    private int sslPeriod;
    private int statusCode;
    private int errorCode;
    private long bytesSent;
    private long bytesReceived;
    private String appData;
    private String urlParams;
    private RequestMethodType requestMethod;
    private HttpLibType httpLibType;
    private int httpVisitNumber;//http访问次数

    private String cdnVendorName;

    private boolean controllerDispatch;

    /**
     * Neither constructor sets it, so it stays 0 until setConnectType is called.
     */
    private int connectType;

    private String contentType;

    private int appPhase;

    private int queueTime;

    /**
     * Starts at -1, but the ApiMeasurement constructor always overwrites it with the source's
     * value.
     */
    private int remainPkTime = -1;

    /**
     * Private, so it runs only through the ApiMeasurement constructor, which then sets errorCode,
     * queueTime and remainPkTime itself. The end timestamp is start plus total; for example, start
     * 1000 and total 250 give 1250.
     */
    private HttpActionMeasurement(String url, int statusCode, long startTime, int totalTime, long bytesSent, long bytesReceived, String appData, String urlParams, RequestMethodType operation, HttpLibType httpLibType, int dnsTime, String ipAddress, int connectTime, int handshakeTime, int firstPacketPeriod, String cdnVenderName, String contentType, int appPhase) {
        super(HarvestType.Network);
        AppMethodBeat.i(52919);
        this.timestamp = 0;
        this.callMode = "Async";
        setName(url);
        setTimestamp(startTime);
        setEndTimestamp(startTime + (long) totalTime);
        setTotalTime((long) totalTime);

        // The carrier is parsed from AgentConfig's network operator at the moment the measurement
        // is built.
        setCarrier(Crypto.parseCarrier(AgentConfig.getInstance().getNetworkOperator()));
        this.statusCode = statusCode;
        // A status of -1 is stored as 0, while 404 or any other value, including other negatives,
        // is kept as given.
        if (this.statusCode == -1) {
            this.statusCode = 0;
        }

        this.url = url;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.totalTime = totalTime;
        this.appData = appData;
        this.urlParams = urlParams;
        this.requestMethod = operation;
        this.httpLibType = httpLibType;
        this.dnsTime = dnsTime;
        this.ipAddress = ipAddress;
        this.tcpHandshakePeriod = connectTime;
        this.sslPeriod = handshakeTime;
        this.firstPacketPeriod = firstPacketPeriod;
        this.cdnVendorName = cdnVenderName;
        this.contentType = contentType;
        this.appPhase = appPhase;
        AppMethodBeat.o(52919);
    }

    public int getRemainPkTime() {
        return remainPkTime;
    }

    public int getQueueTime() {
        return queueTime;
    }

    public String getCdnVendorName() {
        return this.cdnVendorName;
    }

    public void setCdnVendorName(String cdnVendorName) {
        this.cdnVendorName = cdnVendorName;
    }

    public int getConnectType() {
        return this.connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public HttpLibType getHttpLibType() {
        return this.httpLibType;
    }

    public int getHttpVisitNumber() {
        return this.httpVisitNumber;
    }

    public void setHttpVisitNumber(int httpVisitNumber) {
        this.httpVisitNumber = httpVisitNumber;
    }

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType = httpLibType;
    }

    public RequestMethodType getRequestMethod() {
        return this.requestMethod;
    }

    public void setRequestMethod(RequestMethodType operation) {
        this.requestMethod = operation;
    }

    public String getUrlParams() {
        return this.urlParams;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public HttpActionMeasurement(ApiMeasurement apiMeasurement) {
        // Arguments are matched by position, so connect time lands in tcpHandshakePeriod and SSL
        // handshake time in sslPeriod; reordering either list would silently swap values.
        this(apiMeasurement.getUrl(), apiMeasurement.getStatusCode(), apiMeasurement.getStartTime(), apiMeasurement.getTotalTime(), apiMeasurement.getBytesSent(), apiMeasurement.getBytesReceived(), apiMeasurement.getAppData(), apiMeasurement.getUrlParams(), apiMeasurement.getRequestMethod(), apiMeasurement.getHttpLibType(), apiMeasurement.getDnsTime(), apiMeasurement.getIpAddress(), apiMeasurement.getConnectTime(), apiMeasurement.getSslHandshakeTime(), apiMeasurement.getFirstPacketTime(), apiMeasurement.getCdnVendorName(), apiMeasurement.getContentType(), apiMeasurement.getAppPhase());
        AppMethodBeat.i(52920);
        if (!TextUtils.isEmpty(apiMeasurement.getQueryString())) {
            this.url = this.url + "?" + apiMeasurement.getQueryString();
            setName(this.url);
        }

        // These three are set after delegation because the private constructor has no parameters
        // for them.
        this.errorCode = apiMeasurement.getErrorCode();
        this.queueTime = apiMeasurement.getQueueTime();
        this.remainPkTime = apiMeasurement.getRemainPkTime();
        AppMethodBeat.o(52920);
    }

    @Override
    public double getTotalTimeAsDouble() {
        // Returns this class's int totalTime widened to double, so 250 gives 250.0.
        return (double) this.totalTime;
    }

    public String getUrl() {
        return this.url;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public int getDnsTime() {
        return this.dnsTime;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getFirstPacketPeriod() {
        return this.firstPacketPeriod;
    }

    public void setFirstPacketPeriod(int firstPacketPeriod) {
        this.firstPacketPeriod = firstPacketPeriod;
    }

    public int getTcpHandshakePeriod() {
        return this.tcpHandshakePeriod;
    }

    public void setTcpHandshakePeriod(int tcpHandshakePeriod) {
        this.tcpHandshakePeriod = tcpHandshakePeriod;
    }

    public int getSslPeriod() {
        return this.sslPeriod;
    }

    public void setSslPeriod(int sslPeriod) {
        this.sslPeriod = sslPeriod;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public long getBytesSent() {
        return this.bytesSent;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public String getAppData() {
        return this.appData;
    }

    /**
     * Changes only the url field; unlike the constructor it does not call setName, so the base
     * name keeps the earlier URL.
     */
    public void setUrl(String newUrl) {
        this.url = newUrl;
    }

    public boolean isControllerDispatch() {
        return this.controllerDispatch;
    }

    public String getContentType() {
        // Never returns null: a null content type reads as an empty string, though the field
        // itself stays null until toString runs.
        return this.contentType == null ? "" : this.contentType;
    }

    public int getAppPhase() {
        return this.appPhase;
    }

    public void setAppPhase(int appPhase) {
        this.appPhase = appPhase;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(52921);
        // These checks write "" back into the fields, so after toString runs, getIpAddress returns
        // "" rather than null.
        if (this.ipAddress == null) {
            this.ipAddress = "";
        }

        if (this.contentType == null) {
            this.contentType = "";
        }

        String string = "HttpActionMeasurement{url='" + this.url + '\'' + ", ipAddress='" + this.ipAddress + '\'' + ", totalTime=" + this.totalTime + ", statusCode=" + this.statusCode + ", httpVisitNumbere=" + this.httpVisitNumber + ", errorCode=" + this.errorCode + ", firstPacketPeriod=" + this.firstPacketPeriod + ", tcpHandshakePeriod=" + this.tcpHandshakePeriod + ", dnsTime=" + this.dnsTime + ", sslPeriod=" + this.sslPeriod + ", bytesSent=" + this.bytesSent + ", bytesReceived=" + this.bytesReceived + ", appData='" + this.appData + '\'' + ", urlParams='" + this.urlParams + '\'' + ", requestmethod=" + this.requestMethod + ", httpLibType=" + this.httpLibType + ',' + "contentType=" + this.contentType + ',' + "controllerDispatch=" + this.controllerDispatch + ',' + "connectType=" + this.connectType + ',' + "cdnVendorName=" + this.cdnVendorName + ",appPhase = " + appPhase + '}';
        AppMethodBeat.o(52921);
        return string;
    }
}
