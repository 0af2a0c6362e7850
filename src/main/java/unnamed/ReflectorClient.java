/*
 * Keeps one reflector connection for the active profile. connectInternal picks a host and
 * connectTo launches a connector. The connector's TCP messages come back through handleTcpMessage,
 * which moves connectionState through version exchange, CA bundle, TLS, authentication,
 * certificate request and server info, then starts UDP. generation is the attempt token: connectTo
 * and disconnectInternal bump it, and work carrying an older snapshot is discarded. connectLock
 * orders connect, disconnect and retry decisions, and cipherLock orders UDP sequencing and key
 * changes. Failures end in retryLocked, which tears down and schedules a delayed RetryCoroutine.
 */
package unnamed;

import android.location.Location;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.managers.TalkerHistoryManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.sequences.Sequence;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ReflectorClient {
    /**
     * connectTo sets this to true, and disconnectInternal or a stored certificate clears it. While
     * it is false sendTcp drops every frame, and finishStaleConnection reads it to tell whether a
     * newer attempt owns the sockets.
     */
    public volatile boolean connectPending;
    public Job connectJob;
    /**
     * connectTo and disconnectInternal both increment it, and workers compare their snapshot
     * through isStaleGeneration. E.g. a TLS handshake begun at generation 4 is discarded once a
     * disconnect has made it 5.
     */
    public volatile long generation;
    public Job udpJob;
    public Job authWatchdogJob;
    public Job pingJob;
    public Job certRequestJob;
    /**
     * This is the id the server gave in its info message. It goes into every UDP header below
     * protocol 3 and into sendLocation's key material.
     */
    public int clientId;
    /**
     * Only the low 16 bits go into each UDP header below protocol 3. It is reset to 0 on
     * disconnect under cipherLock.
     */
    public int sequenceNumber;
    /**
     * While this is false, the next protocol-3 UDP packet is encrypted with firstWithKey true. The
     * first such send sets it to true, and sendLocation or a disconnect sets it back to false.
     */
    public boolean encryptionPending;
    public boolean certStored;
    public volatile boolean userDisconnected;
    public Job backoffJob;
    /**
     * It holds a wall-clock deadline in ms, or 0 for none. sendPing sets it throttleMs ahead, and
     * handleUdpPacket drops audio until the deadline passes, then clears it.
     */
    public volatile long udpReady;
    /**
     * This is the wall-clock time of the last new ping id. startTransmit refuses to transmit for
     * settlingMs after it, and 0 means no window yet.
     */
    public volatile long connectStartedAt;
    /**
     * It counts retries since UDP last came up. retryLocked increments it and picks the delay from
     * it, and startUdp resets it to 0.
     */
    public int retryAttempt;
    public Job udpKeepaliveJob;
    public volatile SessionParams session;
    public volatile CaBundleSource caBundleSource;
    public volatile long lastAttemptTime;
    /**
     * This flag marks that the current attempt's denial was not absorbed by the silent retry.
     * retryLocked then applies the handset denial back-off.
     */
    public volatile boolean accessDenied;
    /**
     * Set when the one quiet retry after an access denial has been used; connectInternal and
     * sendProfileUpdate give it back.
     */
    public volatile boolean accessDeniedRetried;
    public volatile long audioPacketCount;
    /**
     * These fields track a run of refusals. The start is the elapsedRealtime of its first denial,
     * the count picks 60, 120 or 300 s, and the limit flag stops automatic retries once the run
     * lasts 30 minutes.
     */
    public volatile long denialStartTime;
    public volatile int denialCount;
    public volatile boolean denialLimitReached;
    /**
     * It holds the profile id used by the last connectInternal, not a callsign. It is compared on
     * the next silent connect.
     */
    public volatile String lastCallsign;
    /**
     * connectInternal increments this once per attempt. retryLocked compares it with
     * lastEpochSeen, so one attempt adds at most one denial however often it is retried.
     */
    public volatile long connectionEpoch;
    public AudioSink audioHandler;
    public Socket tcpSocket;
    public SSLSocket tlsSocket;
    public volatile InputStream tcpInput;
    public volatile OutputStream tcpOutput;
    public volatile DatagramSocket udpSocket;
    public volatile InetSocketAddress udpRemote;
    public final App app;
    public final AppSettings settings;
    public final CoroutineScope scope;
    public final CipherSession cipher;
    public String host;
    public int port;
    public String hostList;
    public final Object connectLock;
    public final Object cipherLock;
    /**
     * startUdp sets it true once a socket exists, disconnect sets it false, and startTransmit
     * requires it.
     */
    public final MutableStateFlow<Boolean> udpReadyState;
    /**
     * It starts at 3 and the server's version message overwrites it. Below 3, UDP frames carry a
     * plain client id and sequence header; from 3 on they go through cipher.
     */
    public volatile int protocolVersion;
    /**
     * Fixed delays in ms: throttleMs mutes incoming audio after a new ping id, and settlingMs
     * blocks transmitting after one.
     */
    public final short throttleMs;
    public final short settlingMs;
    public final short handshakeTimeoutMs;
    /**
     * It is final and set true in the constructor, so the handset branches of the denial back-off,
     * the certificate saves and the re-pair checks are the ones taken here.
     */
    public final boolean isHandset;
    /**
     * -1 means no epoch has been counted yet, so the first denial always counts.
     */
    public volatile long lastEpochSeen;
    /**
     * -1 means no ping has been sent, so the first ping id always counts as new.
     */
    public long lastPingId;
    public volatile TransmitStatus transmitStatus;

    public ReflectorClient(App app) {
        this.app = app;
        this.connectionState = StateFlowKt.MutableStateFlow(ConnectionState.Disconnected);
        this.connectionStateFlow = FlowKt.asStateFlow(connectionState);
        List empty = EmptyValues.EMPTY;
        this.connectedNodes = StateFlowKt.MutableStateFlow(empty);
        this.connectedNodesFlow = FlowKt.asStateFlow(connectedNodes);
        this.talkGroups = StateFlowKt.MutableStateFlow(empty);
        this.talkGroupsFlow = FlowKt.asStateFlow(talkGroups);
        this.talkGroupFilter = EmptySetValues.EMPTY;
        this.nodeInfo = StateFlowKt.MutableStateFlow(null);
        Boolean off = Boolean.FALSE;
        this.transmitting = StateFlowKt.MutableStateFlow(off);
        this.transmittingFlow = FlowKt.asStateFlow(transmitting);
        this.statusMessage = StateFlowKt.MutableStateFlow(null);
        this.statusMessageFlow = FlowKt.asStateFlow(statusMessage);
        this.certRequested = StateFlowKt.MutableStateFlow(off);
        this.certRequestedFlow = FlowKt.asStateFlow(certRequested);

        // AppSettings must be initialised before the first client is made; otherwise the error is
        // reported and construction fails.
        AppSettings instance = AppSettings.instance;
        if (instance == null) {
            Preconditions.reportError("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
            throw null;
        }
        this.settings = instance;
        // A SupervisorJob lets one failing child, such as a retry or a reader, fail without
        // cancelling the scope's other jobs.
        CompletableJob supervisor = SupervisorKt.SupervisorJob(null);
        this.scope = CoroutineBuilders.scopeOf(supervisor.plus(BackgroundContext.INSTANCE));
        this.cipher = new CipherSession();
        this.host = "";
        this.port = 5300;
        this.hostList = "";
        this.connectLock = new Object();
        this.cipherLock = new Object();
        this.udpReadyState = StateFlowKt.MutableStateFlow(off);
        this.protocolVersion = 3;
        this.throttleMs = 250;
        this.settlingMs = 500;
        this.handshakeTimeoutMs = 12000;
        // Monitor kind 0 is launched once per client on the client's own scope.
        CoroutineBuilders.launch(scope, null, null, new ConnectionMonitorSuspendLambda(this, null, (byte) 0), 3);
        this.isHandset = true;
        this.lastEpochSeen = -1L;
        this.lastPingId = -1L;
        this.transmitStatus = TransmitStatus.None;
    }

    public final StateFlow<ConnectionState> connectionStateFlow;
    public final StateFlow connectedNodesFlow;
    public final StateFlow talkGroupsFlow;
    public final StateFlow transmittingFlow;
    public final StateFlow statusMessageFlow;
    public final StateFlow certRequestedFlow;

    public final MutableStateFlow<ConnectionState> connectionState;
    public final MutableStateFlow connectedNodes;
    public final MutableStateFlow talkGroups;
    public volatile Set talkGroupFilter;
    public final MutableStateFlow nodeInfo;
    public final MutableStateFlow transmitting;
    public final MutableStateFlow statusMessage;
    public final MutableStateFlow<Boolean> certRequested;

    public static void saveCertificateFile(File certificateFile, String certificateString) throws IOException, CertificateException {
        // A string that parses to no certificate is not written. The method then returns normally
        // after the warning and leaves any existing file as it was.
        if (PemStore.parseCertificates(certificateString).isEmpty()) {
            Preconditions.reportWarning("unparsable certificate");
            return;
        }

        // write to a temporary file first, then rename it into place
        File tempFile = new File(certificateFile.getParentFile(), TextBuilder.concat(certificateFile.getName(), ".tmp"));
        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            byte[] byteArray = certificateString.getBytes(TextCharsets.DEFAULT);
            fos.write(byteArray);
            // sync forces the bytes to storage before the rename, so the rename never exposes a
            // file whose data has not reached the disk.
            fos.getFD().sync();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                Closeables.closeFinally(fos, throwable);
            }
        }
        fos.close();

        // The rename replaces the target within its own directory. The directory is then synced so
        // the new entry survives a crash too.
        if (tempFile.renameTo(certificateFile)) {
            try {
                File parentDir = certificateFile.getParentFile();
                String path = parentDir.getPath();
                FileDescriptor dirFd = Os.open(path, OsConstants.O_RDONLY, 0);
                try {
                    Os.fsync(dirFd);
                } finally {
                    Os.close(dirFd);
                }
            } catch (Throwable openError) {
                // syncing the directory is best effort
            }
        } else {
            // A failed rename removes the temp file and fails with "rename failed"; the previous
            // certificate file stays in place.
            tempFile.delete();
            Failures.throwIO("rename failed");
        }
    }

    /**
     * Passing true makes the reconnect manual. It skips the handset back-off and the
     * running-connect check in maybeReconnect, and it resets the denial state.
     */
    public static void retryNow(ReflectorClient that) {
        that.maybeReconnect(true);
    }

    public static void disconnectLocked(ReflectorClient that, boolean stopUser, int flag) {
        // Bit 0 of flag forces stopUser to true. Every caller here passes false with flag 2, so
        // these teardowns are never marked as the user's and always publish Disconnected.
        if ((flag & 1) != 0) {
            stopUser = true;
        }
        synchronized (that.connectLock) {
            that.disconnectInternal(stopUser, true);
        }
    }

    /**
     * The trust manager built here trusts only the given certificates. Each one goes into an empty
     * in-memory key store under its index as alias, the platform factory is initialised from that
     * store, and the last X509 manager it returns is wrapped with the names and the peer address
     * for CertificatePinningTrustManager. Checked exceptions from the key store and factory are
     * rethrown unchecked.
     */
    public static CertificatePinningTrustManager buildTrustManager(List certificates, List hostname, String remoteHost) {
        try {
            KeyStore localKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so no platform CA ends up trusted, only the
            // listed certificates.
            localKeyStore.load(null);

            int index = 0;
            Iterator certIterator = certificates.iterator();
            while (certIterator.hasNext()) {
                Object rawCert = certIterator.next();
                int currentIndex = index;
                index = index + 1;
                // The index can go negative only after more than Integer.MAX_VALUE entries; that
                // case is reported as an index overflow.
                if (currentIndex < 0) {
                    ListBuilders.indexOverflow();
                    throw null;
                }

                X509Certificate cert = (X509Certificate) rawCert;
                localKeyStore.setCertificateEntry("" + currentIndex, cert);
            }

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(localKeyStore);

            TrustManager[] tmArray = factory.getTrustManagers();

            ArrayList x509Managers = new ArrayList();
            for (TrustManager manager : tmArray) {
                if (manager instanceof X509TrustManager) {
                    x509Managers.add(manager);
                }
            }

            X509TrustManager base = (X509TrustManager) CollectionUtils.last(x509Managers);
            return new CertificatePinningTrustManager(base, hostname, remoteHost);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 1 of flags disconnects first, and bit 2 connects at once instead of after 500 ms. E.g.
     * flags 6 tears down and calls connectInternal immediately, while flags 0 keeps the current
     * connection and schedules a RetryCoroutine in 500 ms, replacing any pending one.
     */
    public static void reconnectWithBackoff(ReflectorClient that, int flags) {
        boolean disconnectFirst = (flags & 2) != 0;

        long delayMs;
        if ((flags & 4) != 0) {
            delayMs = 0L;
        } else {
            delayMs = 500L;
        }

        synchronized (that.connectLock) {
            boolean handset = that.isHandset;
            boolean userStopped = that.userDisconnected;
            Job pendingBackoff = that.backoffJob;
            boolean backoffActive = pendingBackoff != null && pendingBackoff.isActive();
            boolean limitReached = that.denialLimitReached;
            // A user disconnect always blocks. On a handset, an active back-off job or the
            // 30-minute denial limit blocks too. The reason text only decides the return and is
            // not shown anywhere.
            String blockReason = userStopped
                    ? "the user disconnected meanwhile"
                    : handset && (backoffActive || limitReached) ? "denied-login back-off active" : null;
            if (blockReason != null) {
                return;
            }

            // A CA-bundle problem reported by the source stops the reconnect. A live connection is
            // torn down, the pending back-off is cancelled, the certificate flag is cleared, and
            // the message is shown instead of retrying.
            CaBundleSource source = that.caBundleSource;
            if (source != null) {
                String caError = (String) source.blockingMessage();
                if (caError != null) {
                    if (that.connectionState.getValue() != ConnectionState.Disconnected) {
                        disconnectLocked(that, false, 2);
                    }
                    Job existingBackoff = that.backoffJob;
                    if (existingBackoff != null) {
                        existingBackoff.cancel(null);
                    }
                    that.backoffJob = null;
                    that.certRequested.setValue(Boolean.FALSE);
                    that.statusMessage.setValue(caError);
                    return;
                }
            }

            if (disconnectFirst) {
                that.disconnectInternal(false, true);
            }

            if (delayMs <= 0L) {
                // Passing true makes this a silent reconnect, so connectInternal keeps the denial
                // state when the profile is unchanged.
                that.connectInternal(true);
                return;
            }
            Job existingJob = that.backoffJob;
            if (existingJob != null) {
                existingJob.cancel(null);
            }
            // Cancelling first leaves at most one RetryCoroutine waiting.
            that.backoffJob = CoroutineBuilders.launch(that.scope, null, null, new RetryCoroutine(delayMs, that, null, (byte) 2), 3);
        }
    }

    /**
     * Any running watchdog is cancelled before monitor kind 1 is launched, so at most one watchdog
     * runs per connection. disconnectInternal cancels it as well.
     */
    public final void startAuthWatchdog() {
        Job existingJob = this.authWatchdogJob;
        if (existingJob != null) {
            existingJob.cancel(null);
        }
        ConnectionMonitorSuspendLambda watchdogTask = new ConnectionMonitorSuspendLambda(this, null, (byte) 1);
        this.authWatchdogJob = CoroutineBuilders.launch(this.scope, null, null, watchdogTask, 3);
    }

    /**
     * The method upgrades the open TCP socket to TLS and returns null on success or a message for
     * the user. It trusts only the profile's stored CA bundle, checks the names from hostList and
     * host, and presents the stored client key when one exists. The TLS streams replace the plain
     * ones only if the attempt is still current.
     */
    public final String performTlsHandshake(long generationSnapshot) {
        List caBundle = this.loadCaBundle();
        if (caBundle == null) {
            return "No reflector CA bundle stored for this profile \u2014 cannot verify the reflector";
        }

        Socket tcpSocket = this.tcpSocket;
        if (tcpSocket == null) {
            return "Connection lost before the TLS handshake";
        }

        // connectTo sets hostList and host to the same text, so after dropping blanks the set
        // usually leaves one name, e.g. two equal entries give a single-element list.
        Iterable namesSource = ListBuilders.of(new String[]{this.hostList, this.host});
        ArrayList filteredNames = new ArrayList();
        for (Object name : namesSource) {
            String nameStr = (String) name;
            if (!CharUtil.isBlank(nameStr)) {
                filteredNames.add(name);
            }
        }

        List dnsNames = CollectionUtils.toList(CollectionUtils.toSet(filteredNames));

        Object remoteHostResult;
        try {
            // The peer's IP text is passed to the pinning manager as well. A failure to read it
            // gives null instead of aborting the handshake.
            InetAddress remoteAddress = tcpSocket.getInetAddress();
            if (remoteAddress != null) {
                remoteHostResult = remoteAddress.getHostAddress();
            } else {
                remoteHostResult = null;
            }
        } catch (Throwable e) {
            remoteHostResult = new ErrorResult(e);
        }

        String remoteHost = (String) (remoteHostResult instanceof ErrorResult ? null : remoteHostResult);

        try {
            // With no stored client key the context gets no key managers, so the handshake offers
            // no client certificate.
            KeyStore clientKeyStore = this.loadClientKeyStore();
            KeyManagerFactory keyManagerFactory;
            if (clientKeyStore != null) {
                keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, new char[]{});
            } else {
                keyManagerFactory = null;
            }

            SSLContext sslContext = SSLContext.getInstance("");
            sslContext.init(keyManagerFactory != null ? keyManagerFactory.getKeyManagers() : null,
                    (TrustManager[]) new X509TrustManager[]{buildTrustManager(caBundle, dnsNames, remoteHost)},
                    new SecureRandom());

            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            // With autoClose true, closing the TLS socket also closes the TCP socket under it. The
            // host is passed along for the handshake.
            Socket sslPlainSocket = socketFactory.createSocket(tcpSocket, this.host, this.port, true);
            SSLSocket sslSocket = (SSLSocket) sslPlainSocket;
            sslSocket.setEnabledProtocols(new String[]{""});
            sslSocket.setUseClientMode(true);
            sslSocket.startHandshake();

            boolean accepted;
            // The staleness check and the stream swap both happen under connectLock, so a
            // disconnect cannot land between seeing a current generation and installing the TLS
            // streams.
            synchronized (this.connectLock) {
                if (this.isStaleGeneration(generationSnapshot)) {
                    accepted = false;
                } else {
                    this.tlsSocket = sslSocket;
                    this.tcpInput = sslSocket.getInputStream();
                    this.tcpOutput = sslSocket.getOutputStream();
                    accepted = true;
                }
            }

            // A superseded attempt closes only its own TLS socket, which also closes the TCP
            // socket it wraps. The fields belong to the newer attempt.
            if (!accepted) {
                try {
                    sslSocket.close();
                } catch (Throwable e) {
                    // ignore
                }
                return "Connection attempt superseded during the TLS handshake";
            }

            return null;
        } catch (Exception handshakeError) {
            handshakeError.getMessage();

            // The error and its causes are flattened into one list and searched in a fixed
            // priority. Host-name mismatch beats expiry, expiry beats not-yet-valid, those beat
            // any other certificate or path error, and the rest is Other. E.g. a chain holding
            // both an expired certificate and a mismatch reports the mismatch.
            Sequence classifiedError = CertErrorChains.classify(handshakeError, new ErrorMapper((byte) 7));
            List causes = CertErrorChains.causes(classifiedError instanceof TakeableSequence
                    ? ((TakeableSequence) classifiedError).take()
                    : new WrappedSequence(classifiedError));

            CertErrorType errorType = null;
            for (Object cause : causes) {
                if ((Throwable) cause instanceof HostnameMismatchException) {
                    errorType = CertErrorType.NameMismatch;
                    break;
                }
            }
            if (errorType == null) {
                for (Object cause : causes) {
                    Throwable throwable = (Throwable) cause;
                    CertPathValidatorException pathError = throwable instanceof CertPathValidatorException
                            ? (CertPathValidatorException) throwable : null;
                    // Expiry is recognised either as the certificate exception itself or as a
                    // path-validation error whose reason is EXPIRED; not-yet-valid below is found
                    // the same way.
                    if (throwable instanceof CertificateExpiredException
                            || (pathError != null ? pathError.getReason() : null)
                                    == CertPathValidatorException.BasicReason.EXPIRED) {
                        errorType = CertErrorType.Expired;
                        break;
                    }
                }
            }
            if (errorType == null) {
                for (Object cause : causes) {
                    Throwable throwable = (Throwable) cause;
                    CertPathValidatorException pathError = throwable instanceof CertPathValidatorException
                            ? (CertPathValidatorException) throwable : null;
                    if (throwable instanceof CertificateNotYetValidException
                            || (pathError != null ? pathError.getReason() : null)
                                    == CertPathValidatorException.BasicReason.NOT_YET_VALID) {
                        errorType = CertErrorType.NotYetValid;
                        break;
                    }
                }
            }
            if (errorType == null) {
                for (Object cause : causes) {
                    Throwable throwable = (Throwable) cause;
                    // Any certificate or path error not matched above is taken as an untrusted CA,
                    // and that case gets the CA-mismatch advice.
                    if (throwable instanceof CertificateException || throwable instanceof CertPathValidatorException) {
                        errorType = CertErrorType.UntrustedCa;
                        break;
                    }
                }
            }
            if (errorType == null) {
                errorType = CertErrorType.Other;
            }

            String switchResult;
            switch (errorType) {
                case NameMismatch:
                    // For a mismatch the chain is walked again to show the mismatch exception's
                    // own message. The fixed sentence is used only when that exception has no
                    // message.
                    Sequence mismatchChain = CertErrorChains.classify(handshakeError, new ErrorMapper((byte) 7));
                    Iterator iterator = CertErrorChains.causes(mismatchChain instanceof TakeableSequence
                            ? ((TakeableSequence) mismatchChain).take()
                            : new WrappedSequence(mismatchChain)).iterator();
                    Object match = null;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if ((Throwable) next instanceof HostnameMismatchException) {
                            match = next;
                            break;
                        }
                    }
                    Throwable mismatch = (Throwable) match;
                    if (mismatch != null) {
                        String message = mismatch.getMessage();
                        if (message != null) {
                            return message;
                        }
                    }
                    return "The reflector's certificate is not issued for this reflector";
                case Expired:
                    switchResult = this.describeCertError(true);
                    break;
                case NotYetValid:
                    switchResult = this.describeCertError(false);
                    break;
                case UntrustedCa:
                    switchResult = this.describeCaMismatch();
                    break;
                case Other:
                    switchResult = "TLS handshake failed";
                    break;
                default:
                    Failures.unreachable();
                    return null;
            }
            return switchResult;
        }
    }

    public final void startTransmit() {
        TransmitStatus none = TransmitStatus.None;
        TransmitStatus alreadyTx = TransmitStatus.AlreadyTx;
        TransmitStatus status;
        // The checks run in order and the first one that fails wins: already transmitting, not
        // connected, UDP not ready, then still settling. That one is stored in transmitStatus and
        // transmitting stays as it was.
        if ((Boolean) this.transmitting.getValue()) {
            status = alreadyTx;
        } else if (this.connectionState.getValue() != ConnectionState.Connected) {
            status = TransmitStatus.NotConnected;
        } else if (!(Boolean) this.udpReadyState.getValue()) {
            status = TransmitStatus.UdpNotReady;
        } else if (this.connectStartedAt > 0L && System.currentTimeMillis() - this.connectStartedAt < this.settlingMs) {
            // E.g. connectStartedAt 10 000 and now 10 300 gives 300 < 500, so the result is
            // TgSettling. A connectStartedAt still at 0 means no ping has opened a settle window.
            status = TransmitStatus.TgSettling;
        } else {
            status = none;
        }
        if (status != none) {
            this.transmitStatus = status;
            if (status != alreadyTx) {
                status.toString();
            }
            return;
        }
        // Success clears any earlier refusal before transmitting goes true.
        this.transmitStatus = none;
        this.transmitting.setValue(Boolean.TRUE);
    }

    /**
     * Only a true-to-false change launches heartbeat kind 2, so repeated calls while idle do
     * nothing.
     */
    public final void stopTransmit() {
        if (!(Boolean) this.transmitting.getValue()) {
            return;
        }
        this.transmitting.setValue(Boolean.FALSE);
        CoroutineBuilders.launch(this.scope, null, null, new HeartbeatLoop(this, null, (byte) 2), 3);
    }

    /**
     * The method returns the stored CA certificates, or null when the file is missing, unreadable
     * or empty. Callers treat all three cases alike as no bundle.
     */
    public final List loadCaBundle() {
        File caFile = new File(this.profileDirectory(), "");
        if (!caFile.exists()) {
            return null;
        }

        Object result;
        try {
            result = PemStore.readCertificates(caFile);
        } catch (Throwable e) {
            result = new ErrorResult(e);
        }

        Throwable error = ResultErrors.exceptionOrNull(result);
        if (error != null) {
            error.getMessage();
        }

        if (result instanceof ErrorResult) {
            return null;
        }

        List certList = (List) result;
        if (!certList.isEmpty()) {
            return certList;
        }

        return null;
    }

    /**
     * Any difference counts, so a snapshot taken before either a connect or a disconnect is stale.
     */
    public final boolean isStaleGeneration(long snapshot) {
        return snapshot != this.generation;
    }

    public final String describeCaMismatch() {
        String hint;
        // isHandset is always true in this class, so the re-share hint is the one shown.
        if (this.isHandset) {
            hint = "share the profile again from the phone";
        } else {
            hint = "reset the PKI in Settings \u2192 Certificates";
        }
        return "The reflector's CA certificate is not the one stored for this profile. If the reflector operator replaced the CA, " + hint + "; otherwise the connection may be intercepted.";
    }

    public final String describeCertError(boolean isExpired) {
        String verb;
        if (isExpired) {
            verb = "has expired";
        } else {
            verb = "is not valid yet";
        }

        String device;
        if (this.isHandset) {
            device = "the handset";
        } else {
            device = "this device";
        }

        return "The reflector's certificate " + verb + ". Check " + device + "'s date and time; if they are right, the reflector operator has to renew the certificate.";
    }

    /**
     * Only Disconnected and Connecting proceed; Connected or any handshake state returns at once.
     * An automatic call also stops for a handset back-off, the denial limit, or a connect job
     * still active. A manual call goes ahead anyway, and because it is not silent it resets the
     * denial state.
     */
    public final void maybeReconnect(boolean manual) {
        synchronized (this.connectLock) {
            ConnectionState state = (ConnectionState) this.connectionState.getValue();
            if (state == ConnectionState.Connected) {
                return;
            }
            if (state != ConnectionState.Disconnected && state != ConnectionState.Connecting) {
                return;
            }

            if (this.isHandset && !manual) {
                Job backoffCheck = this.backoffJob;
                if (backoffCheck != null && backoffCheck.isActive() || this.denialLimitReached) {
                    return;
                }
            }

            if (!manual) {
                Job pendingConnect = this.connectJob;
                if (pendingConnect != null && pendingConnect.isActive()) {
                    return;
                }
            }

            boolean silent = !manual;
            synchronized (this.connectLock) {
                this.connectInternal(silent);
            }
        }
    }

    /**
     * The teardown runs in a fixed order. generation is bumped first, so every worker holding the
     * old snapshot sees itself stale. Jobs are then cancelled, cipher state reset and sockets
     * detached before they are closed off-thread. Only when publishState is set are Disconnected
     * and the empty lists published. byUser also sets userDisconnected, which blocks
     * reconnectWithBackoff and makes retryLocked only tear down, and it switches useSpeaker on.
     */
    public final void disconnectInternal(boolean byUser, boolean publishState) {
        if (byUser) {
            this.userDisconnected = true;
            this.settings.useSpeaker.setValue(Boolean.TRUE);
            Job backoff = this.backoffJob;
            if (backoff != null) {
                backoff.cancel(null);
            }
            this.backoffJob = null;
        }

        // After this, sendTcp drops frames from handlers of the old attempt that are still
        // running.
        this.connectPending = false;
        this.generation += 1L;
        Boolean off = Boolean.FALSE;
        this.udpReadyState.setValue(off);
        this.lastPingId = -1L;

        Job mJob = this.authWatchdogJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.authWatchdogJob = null;

        mJob = this.pingJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.pingJob = null;

        // The fields are cleared before anything is closed, so no sender can pick up a socket
        // while it is being closed.
        DatagramSocket oldUdpSocket = this.udpSocket;
        this.udpSocket = null;

        mJob = this.udpJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.udpJob = null;

        mJob = this.certRequestJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.certRequestJob = null;

        mJob = this.connectJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.connectJob = null;

        // Under cipherLock, so no UDP send sees a half-reset sequence number and first-packet
        // flag.
        synchronized (this.cipherLock) {
            this.encryptionPending = false;
            this.sequenceNumber = 0;
        }

        Socket oldTcpSocket = this.tcpSocket;
        SSLSocket oldTlsSocket = this.tlsSocket;
        this.tlsSocket = null;
        this.tcpSocket = null;
        this.tcpInput = null;
        this.tcpOutput = null;
        if (oldTcpSocket != null || oldTlsSocket != null || oldUdpSocket != null) {
            // The sockets are closed on their own thread, so a close that blocks never holds up
            // the caller, which often holds connectLock.
            BackgroundRunner.start("svx-socket-closer", new CloseSocketsTask(oldUdpSocket, oldTcpSocket, oldTlsSocket, (byte) 14));
        }

        if (publishState) {
            this.connectionState.setValue(ConnectionState.Disconnected);
            List empty = EmptyValues.EMPTY;
            this.connectedNodes.setValue(empty);
            this.talkGroups.setValue(empty);
            this.nodeInfo.setValue(null);
            this.transmitting.setValue(off);
            TalkerHistoryManager shared = TalkerHistoryManager.Companion.getShared();
            long now = System.currentTimeMillis();
            // A history refresh stamped with the disconnect time is launched on the shared talker
            // history's scope.
            CoroutineBuilders.launch(shared.scope, null, null, new HistoryRefreshJob(shared, null, now), 3);
        }
    }

    /**
     * A fresh attempt for the active profile starts here. It stops on a CA-bundle block, silently
     * tears down any previous attempt and resets per-attempt state. It then checks that a
     * reflector and a callsign are set, and connects to the single host or to the first valid
     * entry of a comma list.
     */
    public final void connectInternal(boolean silent) {
        // This is the same CA-bundle check as in reconnectWithBackoff. It is repeated because
        // maybeReconnect reaches this method directly.
        CaBundleSource source = this.caBundleSource;
        if (source != null) {
            String message = (String) source.blockingMessage();
            if (message != null) {
                if (this.connectionState.getValue() != ConnectionState.Disconnected) {
                    disconnectLocked(this, false, 2);
                }

                Job backoff = this.backoffJob;
                if (backoff != null) {
                    backoff.cancel(null);
                }
                this.backoffJob = null;

                this.certRequested.setValue(Boolean.FALSE);
                this.statusMessage.setValue(message);
                return;
            }
        }

        // Any previous job, or any state other than Disconnected, is torn down without publishing.
        // The state then goes straight to Connecting without passing through Disconnected.
        if (this.connectJob != null || this.connectionState.getValue() != ConnectionState.Disconnected) {
            synchronized (this.connectLock) {
                this.disconnectInternal(false, false);
            }
        }

        this.accessDenied = false;
        this.lastAttemptTime = SystemClock.elapsedRealtime();
        // Each attempt gets a new epoch, so retryLocked counts at most one denial for it.
        this.connectionEpoch += 1L;

        String currentCallsign = this.profile().id;

        // a silent reconnect to the same profile keeps the access-denied back-off state
        if (!silent || !Equality.areEqual(currentCallsign, this.lastCallsign)) {
            this.accessDeniedRetried = false;
            this.denialStartTime = 0L;
            this.denialCount = 0;
            this.denialLimitReached = false;
        }

        // Recorded after the comparison above, so the next silent connect compares against this
        // attempt's profile.
        this.lastCallsign = currentCallsign;

        this.userDisconnected = false;
        Boolean off = Boolean.FALSE;
        // Starting a connection turns useSpeaker off; a user disconnect turns it back on.
        this.settings.useSpeaker.setValue(off);
        Job backoff = this.backoffJob;
        if (backoff != null) {
            backoff.cancel(null);
        }
        this.backoffJob = null;
        this.statusMessage.setValue(null);
        this.certRequested.setValue(off);
        this.certStored = false;

        // The reflector text is read from settings.accountName and trimmed; it may be one host or
        // a comma list.
        String reflectorHost = CharUtil.trim((String) this.settings.accountName.getValue()).toString();
        if (reflectorHost.length() == 0) {
            this.statusMessage.setValue("No reflector configured");
            return;
        }

        if (CharUtil.trim((String) this.settings.callsign.getValue()).toString().length() == 0) {
            this.statusMessage.setValue("No callsign configured");
            return;
        }

        this.connectionState.setValue(ConnectionState.Connecting);

        String profileName = this.profile().displayName;
        int port = ((Number) this.settings.serverPort.getValue()).intValue();
        // The profile, host, port and callsign are captured now, so sendProfileUpdate can later
        // tell whether the profile was edited while connecting.
        this.session = new SessionParams(this.profile(), reflectorHost, port, (String) this.settings.callsign.getValue());

        // Without a comma or colon the whole text is one host on the configured port.
        if (!CharUtil.contains(reflectorHost, ',') && !CharUtil.contains(reflectorHost, ':')) {
            this.connectTo(port, reflectorHost);
            return;
        }

        // Entries are split on commas, and each may carry its own port after a colon. A missing or
        // non-numeric port falls back to the configured one. E.g. "a:5301, ,b" with port 5300
        // gives a:5301 at priority 100 and b:5300 at priority 102; the blank entry is skipped but
        // still counted.
        Iterable hostEntries = CharUtil.split(reflectorHost, new char[]{','}, 6);
        ArrayList resultHosts = new ArrayList();
        int index = 0;

        Iterator iterator = hostEntries.iterator();
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            if (index < 0) {
                ListBuilders.indexOverflow();
                throw null;
            }
            String hostResult = CharUtil.trim((String) iterator.next()).toString();

            SrvTarget hostEntryResult = null;
            if (hostResult.length() != 0) {
                List parts = CharUtil.split(hostResult, new char[]{':'}, 6);
                String addressStr = (String) CollectionUtils.firstOrNull(parts);
                if (addressStr != null) {
                    String addrResult = CharUtil.trim(addressStr).toString();
                    if (addrResult.length() > 0) {
                        String portStr = (String) CollectionUtils.getOrNull(1, parts);
                        Integer parsedPort;
                        int portValue;
                        if (portStr != null && (parsedPort = NumberParser.toIntOrNull(portStr)) != null) {
                            portValue = parsedPort;
                        } else {
                            portValue = port;
                        }
                        // Priority grows with the position and the weight is fixed at 50. Only the
                        // list order matters, because just the first target is connected.
                        hostEntryResult = new SrvTarget(addrResult, portValue, index + 100, 50);
                    }
                }
            }

            if (hostEntryResult != null) {
                resultHosts.add(hostEntryResult);
            }
            index = nextIndex;
        }

        SrvTarget firstEntry = (SrvTarget) CollectionUtils.firstOrNull(resultHosts);
        if (firstEntry != null) {
            String nodeName = firstEntry.host;
            this.connectTo(firstEntry.port, nodeName);
            return;
        }

        // Reached when every entry was blank or had an empty address, e.g. ",:5301". The
        // Connecting state set above is rolled back.
        this.statusMessage.setValue("Invalid host format");
        this.connectionState.setValue(ConnectionState.Disconnected);
    }

    /**
     * The active profile is read from the app container on every call, so a profile switch shows
     * up at the next call without any notification.
     */
    public final Profile profile() {
        int stability = App.NO_FLAGS;
        return (Profile) App.container(this.app).profiles.manager.activeProfile.getValue();
    }

    public final File profileDirectory() {
        String profileId = this.profile().id;
        return CredentialPaths.profileDirectory(this.app, profileId);
    }

    /**
     * Only one packet type is handled, and everything else is dropped silently. Below protocol 3
     * the raw frame has an 8-byte header with the length word at offset 6. From 3 on the frame is
     * decrypted first, the length sits at offset 2 and the payload starts at offset 4.
     */
    public final void handleUdpPacket(byte[] data) {
        int payloadOffset;
        int lengthOffset;
        if (this.protocolVersion < 3) {
            payloadOffset = 8;
            if (data.length < 8) {
                return;
            }
            lengthOffset = 6;
        } else {
            if (data.length < 12) {
                return;
            }
            // A frame that fails to decrypt is dropped without affecting the connection.
            try {
                data = this.cipher.decrypt(data);
            } catch (Exception e) {
                e.getMessage();
                return;
            }
            if (data.length < 2) {
                return;
            }
            payloadOffset = 4;
            lengthOffset = 2;
        }

        int rawType = Bytes.readUShort(0, data);
        PacketType packetType = (PacketType) PacketType.byRawValue.get(rawType);
        // Only the type with ordinal 1 is handled, and its length word must fit. E.g. a v2 frame
        // of 168 bytes with length 160 ends exactly at 8 + 160, so bytes 8 to 167 are delivered;
        // with length 170 it is dropped.
        if (packetType != null && packetType.ordinal() == 1 && data.length >= lengthOffset + 2) {
            int audioLen = Bytes.readUShort(lengthOffset, data);
            int end = audioLen + payloadOffset;
            if (data.length >= end) {
                byte[] audioPayload = ArrayUtils.copyOfRange(data, payloadOffset, end);
                // Audio is dropped while no talker is listed and while the udpReady deadline lies
                // ahead. The first packet past the deadline clears it, so later packets skip the
                // clock check.
                if (audioPayload.length != 0 && !((Collection) this.talkGroups.getValue()).isEmpty()) {
                    long mutedUntil = this.udpReady;
                    if (mutedUntil <= 0L || System.currentTimeMillis() >= mutedUntil) {
                        if (mutedUntil > 0L) {
                            this.udpReady = 0L;
                        }
                        this.audioPacketCount += 1L;
                        AudioSink handler = this.audioHandler;
                        if (handler != null) {
                            handler.invoke(audioPayload);
                        }
                    }
                }
            }
        }
    }

    /**
     * The method builds an in-memory PKCS12 store holding the profile's private key with its
     * certificate chain, followed by any stored CA certificates. It returns null when the callsign
     * is empty, a file is missing, the key cannot be read or the certificate file holds none.
     */
    public final KeyStore loadClientKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException {
        // Locale.ROOT keeps the upper-cased callsign, and so the credential file names,
        // independent of the device language.
        String callsign = ((String) this.settings.callsign.getValue()).toUpperCase(Locale.ROOT);
        if (callsign.length() != 0) {
            File keyFile = CredentialPaths.credentialFile(this.profileDirectory(), callsign, "key");
            File certFile = CredentialPaths.credentialFile(this.profileDirectory(), callsign, "");
            if (keyFile.exists() && certFile.exists()) {
                PrivateKey key = PemStore.readPrivateKey(keyFile);
                if (key != null) {
                    List chain = PemStore.readCertificates(certFile);
                    if (!chain.isEmpty()) {
                        File caFile = new File(this.profileDirectory(), "");
                        List caCertificates;
                        if (caFile.exists()) {
                            caCertificates = PemStore.readCertificates(caFile);
                        } else {
                            caCertificates = EmptyValues.EMPTY;
                        }
                        ArrayList fullChain = CollectionUtils.plusAll(chain, caCertificates);
                        KeyStore keyStore = KeyStore.getInstance("PKCS12", "");
                        keyStore.load(null, "".toCharArray());
                        keyStore.setKeyEntry("svxconnect", key, "".toCharArray(),
                                (Certificate[]) fullChain.toArray(new X509Certificate[0]));
                        caCertificates.size();
                        return keyStore;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One TCP message is dispatched by its type's ordinal. Each case parses the big-endian payload
     * defensively, answers through sendTcp where needed, and moves connectionState along. Frames
     * too short for their case are ignored. Checked exceptions from crypto and file calls are
     * rethrown unchecked, and unknown ordinals are ignored.
     */
    public final void handleTcpMessage(long generationSnapshot, TcpMessageType type, byte[] bs) {
        try {
            int ordinal = type.ordinal();
            switch (ordinal) {
                case 0: {
                    ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN);
                    sendTcp(buffer.putShort((short) 1).array());
                    return;
                }
                case 2: {
                    // The major version is read at offset 2 and the minor at 4, and frames under 6
                    // bytes are ignored. The reply echoes both. E.g. version 2.6 sets
                    // protocolVersion 2 and waits for the auth challenge, while major 3 or higher
                    // leaves the state for the TLS path.
                    ValuePair versions = null;
                    if (bs.length >= 6) {
                        Integer major = Bytes.readUShort(2, bs);
                        Integer minor = Bytes.readUShort(4, bs);
                        versions = new ValuePair(major, minor);
                    }
                    if (versions != null) {
                        int majorVersion = ((Number) versions.first).intValue();
                        int minorVersion = ((Number) versions.second).intValue();
                        this.protocolVersion = majorVersion;
                        if (majorVersion < 3) {
                            this.connectionState.setValue(ConnectionState.ExpectAuthChallenge);
                        }
                        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.BIG_ENDIAN);
                        buffer.putShort((short) 5);
                        buffer.putShort((short) majorVersion);
                        buffer.putShort((short) minorVersion);
                        sendTcp(buffer.array());
                    }
                    break;
                }
                case 3: {
                    byte[] challenge = null;
                    // The challenge length word must be 20 and all 20 bytes present, so any frame
                    // under 24 bytes is ignored.
                    if (bs.length >= 24 && Bytes.readUShort(2, bs) == 20) {
                        challenge = ArrayUtils.copyOfRange(bs, 4, 24);
                    }
                    if (challenge == null) {
                        break;
                    }
                    Profile profile = profile();
                    String callsign = ((String) this.settings.callsign.getValue()).toUpperCase(Locale.ROOT);
                    if (callsign.length() == 0) {
                        setStatusMessage("Callsign not configured for profile '" + profile.displayName + "'");
                        return;
                    }
                    // Auth mode ordinal 0 answers with 20 zero bytes. Ordinal 1 answers with
                    // HMAC-SHA1 of the challenge keyed with the decoded, trimmed password. Any
                    // other mode is unreachable.
                    int authOrdinal = profile.authMode.ordinal();
                    byte[] digest;
                    if (authOrdinal != 0) {
                        if (authOrdinal != 1) {
                            Failures.unreachable();
                            return;
                        }
                        String storedPassword = profile.password;
                        String password = CharUtil.trim(PasswordCodec.decode(storedPassword == null ? "" : storedPassword)).toString();
                        if (CharUtil.isBlank(password)) {
                            setStatusMessage("Password not configured for profile '" + profile.displayName + "'");
                            return;
                        }
                        byte[] keyBytes = password.getBytes(TextCharsets.DEFAULT);
                        if (keyBytes.length == 0) {
                            digest = new byte[0];
                        } else {
                            Mac mac = Mac.getInstance("HmacSHA1");
                            mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
                            digest = mac.doFinal(challenge);
                        }
                    } else {
                        digest = new byte[20];
                    }
                    byte[] callsignBytes = callsign.getBytes(TextCharsets.DEFAULT);
                    // The reply holds the type word, the callsign length, the callsign bytes, the
                    // digest length and the digest. E.g. a 5-byte callsign and a 20-byte digest
                    // give 5 + 6 + 20 = 31 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(callsignBytes.length + 6 + digest.length)
                            .order(ByteOrder.BIG_ENDIAN);
                    buffer.putShort((short) 11);
                    buffer.putShort((short) callsignBytes.length);
                    buffer.put(callsignBytes);
                    buffer.putShort((short) digest.length);
                    if (digest.length != 0) {
                        buffer.put(digest);
                    }
                    sendTcp(buffer.array());
                    return;
                }
                case 5:
                    this.connectionState.setValue(ConnectionState.ExpectServerInfo);
                    return;
                case 6: {
                    String reason = null;
                    // The reason string follows the type word; a frame without a readable reason
                    // is ignored.
                    if (bs.length > 2) {
                        ValuePair parsed = Bytes.readString(2, bs);
                        if (parsed != null) {
                            reason = (String) parsed.first;
                        }
                    }
                    if (reason == null) {
                        break;
                    }
                    String callsign = ((String) this.settings.callsign.getValue()).toUpperCase(Locale.ROOT);
                    boolean hasCertificate = callsign.length() > 0
                            && CredentialPaths.credentialFile(profileDirectory(), callsign, "").exists();
                    // The comparison ignores case. A handset gets one silent retry for a denial
                    // within 10 s of starting the attempt, and only when a certificate file exists
                    // and the session never reached Connected. E.g. a denial 4 s in with a
                    // certificate is absorbed, and a second one sets accessDenied for retryLocked.
                    boolean denied = reason.equalsIgnoreCase("Access denied");
                    boolean retrySilently = false;
                    if (this.isHandset) {
                        // one quiet retry right after connecting, then back off
                        if (denied && hasCertificate && this.connectionState.getValue() != ConnectionState.Connected
                                && !this.accessDeniedRetried
                                && SystemClock.elapsedRealtime() - this.lastAttemptTime < 10000L) {
                            retrySilently = true;
                        }
                        if (retrySilently) {
                            this.accessDeniedRetried = true;
                        } else if (denied) {
                            this.accessDenied = true;
                        }
                    } else if (hasCertificate && this.connectionState.getValue() != ConnectionState.Connected) {
                        retrySilently = true;
                    }
                    // Every outcome that is not absorbed shows the reason. "Access denied" is
                    // rewritten to advice that depends on the device and the auth mode, and other
                    // reasons are shown as sent.
                    if (!retrySilently) {
                        Profile profile = profile();
                        if (this.isHandset && denied) {
                            reason = "Access denied \u2014 this callsign may already be connected elsewhere (for example on your phone), or the reflector no longer accepts this profile.";
                        } else if (reason.equalsIgnoreCase("Access denied") && profile.authMode == AuthType.CallPassword) {
                            reason = "Access denied \u2014 check the password, verify the callsign is spelled the same as the reflector operator enrolled it in [USERS], or ask the operator to add you.";
                        } else if (reason.equalsIgnoreCase("Access denied")) {
                            reason = "Access denied \u2014 the reflector rejected the certificate. Ask the operator to (re)sign your CSR.";
                        }
                        setStatusMessage(reason);
                        return;
                    }
                    break;
                }
                case 8: {
                    // TLS starts here. On success authentication is awaited under the watchdog,
                    // started only if none runs. A handshake error is shown and retried only while
                    // the attempt is current, so a superseded attempt ends quietly.
                    this.connectionState.setValue(ConnectionState.SslHandshake);
                    String handshakeError = performTlsHandshake(generationSnapshot);
                    if (handshakeError == null) {
                        this.connectionState.setValue(ConnectionState.ExpectAuthChallenge);
                        if (this.authWatchdogJob == null) {
                            startAuthWatchdog();
                            return;
                        }
                        break;
                    }
                    if (!isStaleGeneration(generationSnapshot)) {
                        setStatusMessage(handshakeError);
                        scheduleRetry();
                        return;
                    }
                    break;
                }
                case 9: {
                    MutableStateFlow certRequested = this.certRequested;
                    AppSettings settings = this.settings;
                    String callsign = ((String) settings.callsign.getValue()).toUpperCase(Locale.ROOT);
                    String email = (String) settings.email.getValue();
                    // This case answers a certificate request. The handset first requires the key,
                    // CSR and certificate files to exist; if any is missing it tears down, blocks
                    // automatic reconnects and asks the user to re-pair. A stored key with a
                    // non-empty CSR is resent as is. Only when none is stored is a new key and CSR
                    // generated, written and sent.
                    profileDirectory().mkdirs();
                    File keyFile = CredentialPaths.credentialFile(profileDirectory(), callsign, "key");
                    File csrFile = CredentialPaths.credentialFile(profileDirectory(), callsign, "");
                    File certFile = CredentialPaths.credentialFile(profileDirectory(), callsign, "");
                    boolean handset = this.isHandset;
                    // userDisconnected is set after the teardown, so neither retryLocked nor
                    // reconnectWithBackoff reconnects the damaged profile on its own.
                    if (handset && (!certFile.exists() || !keyFile.exists() || !csrFile.exists())) {
                        synchronized (this.connectLock) {
                            disconnectLocked(this, false, 2);
                            this.userDisconnected = true;
                        }
                        setStatusMessage("Profile damaged, re-pair.");
                        break;
                    }
                    // With a certificate on disk the state returns to Connecting while the CSR is
                    // still sent. Without one, certRequested tells the UI that a signature is
                    // awaited.
                    boolean hasCertificate = certFile.exists();
                    if (hasCertificate) {
                        this.connectionState.setValue(ConnectionState.Connecting);
                    }
                    if (keyFile.exists() && csrFile.exists()) {
                        Object readResult;
                        try {
                            readResult = FileText.read(csrFile, TextCharsets.DEFAULT);
                        } catch (Throwable e) {
                            readResult = new ErrorResult(e);
                        }
                        String storedCsr = (String) (readResult instanceof ErrorResult ? null : readResult);
                        if (storedCsr != null && storedCsr.length() != 0) {
                            byte[] csrBytes = storedCsr.getBytes(TextCharsets.DEFAULT);
                            ByteBuffer buffer = ByteBuffer.allocate(csrBytes.length + 4).order(ByteOrder.BIG_ENDIAN);
                            buffer.putShort((short) 17);
                            buffer.putShort((short) csrBytes.length);
                            buffer.put(csrBytes);
                            sendTcp(buffer.array());
                            if (!hasCertificate) {
                                certRequested.setValue(Boolean.TRUE);
                            }
                            break;
                        }
                    }
                    if (handset) {
                        synchronized (this.connectLock) {
                            disconnectLocked(this, false, 2);
                            this.userDisconnected = true;
                        }
                        setStatusMessage("Profile damaged, re-pair.");
                        break;
                    }
                    // A non-empty e-mail must match EMAIL after trimming, or no CSR is made. An
                    // empty e-mail is simply left out of the request.
                    if (email.length() > 0) {
                        String trimmedEmail = CharUtil.trim(email).toString();
                        if (trimmedEmail.length() == 0 ? true : !EmailPatterns.EMAIL.matches(trimmedEmail)) {
                            setStatusMessage("Invalid email \u2014 fix it in Settings \u2192 Identity before requesting a certificate");
                            break;
                        }
                    }
                    if (email.length() == 0) {
                        email = null;
                    }
                    String csrPem;
                    try {
                        KeyPairGenerator generatorInstance = KeyPairGenerator.getInstance("RSA");
                        generatorInstance.initialize(2048);
                        KeyPair pair = generatorInstance.generateKeyPair();
                        X500Name name = new X500Name("".concat(callsign));
                        PKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(name, pair.getPublic());
                        ExtensionsGenerator generator = new ExtensionsGenerator();
                        // Basic constraints mark the key as not a CA and are critical, and key
                        // usage is critical too. Client authentication goes in the extended usage,
                        // and the e-mail becomes an rfc822 subject alternative name (GeneralName
                        // tag 1).
                        generator.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
                        ASN1ObjectIdentifier keyUsage = Extension.keyUsage;
                        generator.addExtension(keyUsage, true, new KeyUsage(168));
                        generator.addExtension(Extension.extendedKeyUsage, false,
                                new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
                        if (email != null && email.length() != 0) {
                            GeneralNames names = new GeneralNames(new GeneralName(1, email));
                            generator.addExtension(Extension.subjectAlternativeName, false, names);
                        }
                        builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, generator.generate());
                        PKCS10CertificationRequest request = builder.build(new JcaContentSignerBuilder("")
                                .setProvider("").build(pair.getPrivate()));
                        File parentFile = keyFile.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // The key is written before the CSR. If anything in key generation,
                        // building or writing fails, nothing is sent and the status says the CSR
                        // failed.
                        PemStore.writePem(keyFile, "PRIVATE KEY", pair.getPrivate().getEncoded());
                        csrPem = PemStore.writePem(csrFile, "CERTIFICATE REQUEST", request.getEncoded());
                    } catch (Exception e) {
                        e.getMessage();
                        csrPem = null;
                    }
                    if (csrPem == null) {
                        setStatusMessage("Failed to generate CSR");
                        break;
                    }
                    byte[] csrBytes = csrPem.getBytes(TextCharsets.DEFAULT);
                    ByteBuffer buffer = ByteBuffer.allocate(csrBytes.length + 4).order(ByteOrder.BIG_ENDIAN);
                    buffer.putShort((short) 17);
                    buffer.putShort((short) csrBytes.length);
                    buffer.put(csrBytes);
                    sendTcp(buffer.array());
                    // Only a first request, with no certificate yet, starts the request monitor
                    // (kind 4), and it replaces any earlier one.
                    if (!hasCertificate) {
                        certRequested.setValue(Boolean.TRUE);
                        Job pendingRequest = this.certRequestJob;
                        if (pendingRequest != null) {
                            pendingRequest.cancel(null);
                        }
                        this.certRequestJob = CoroutineBuilders.launch(this.scope, null, null,
                                new ConnectionMonitorSuspendLambda(this, null, (byte) 4), 3);
                    }
                    break;
                }
                case 11: {
                    String certPem = MessageParser.readText(bs);
                    // When a signed certificate arrives, the request monitor is cancelled and the
                    // file is saved atomically on a handset. The profile then gets certCallsign
                    // from the upper-cased callsign and certEmail as its own value re-trimmed,
                    // through RepositoryTask on the repository's scope.
                    if (certPem != null) {
                        String callsign = ((String) this.settings.callsign.getValue()).toUpperCase(Locale.ROOT);
                        Job pendingRequest = this.certRequestJob;
                        if (pendingRequest != null) {
                            pendingRequest.cancel(null);
                        }
                        this.certRequestJob = null;
                        try {
                            File certFile = CredentialPaths.credentialFile(profileDirectory(), callsign, "");
                            if (this.isHandset) {
                                saveCertificateFile(certFile, certPem);
                            } else {
                                FileText.write(certFile, certPem);
                            }
                            String label = profile().certEmail;
                            String trimmedLabel = CharUtil.trim(label == null ? "" : label).toString();
                            String profileId = profile().id;
                            int stability = App.NO_FLAGS;
                            ProfileRepository repository = App.container(this.app).profiles;
                            ProfileCertUpdate update = new ProfileCertUpdate(profileId, callsign, trimmedLabel, (byte) 18);
                            CoroutineBuilders.launch(repository.scope, null, null,
                                    new RepositoryTask(repository, update, null, (byte) 2), 3);
                        } catch (Exception e) {
                            // A save failure shows the error and leaves certRequested set; the
                            // request monitor has already been cancelled above.
                            setStatusMessage("Failed to store certificate: " + e.getMessage());
                            break;
                        }
                        this.certRequested.setValue(Boolean.FALSE);
                        this.statusMessage.setValue(null);
                        this.certStored = true;
                        // From here on, sendTcp drops any frame from this attempt. Monitor kind 2
                        // is launched after the flags are reset.
                        this.connectPending = false;
                        CoroutineBuilders.launch(this.scope, null, null, new ConnectionMonitorSuspendLambda(this, null, (byte) 2), 3);
                    }
                    break;
                }
                case 12: {
                    // Without a stored bundle a bare 20 frame is sent and the state waits in
                    // ExpectCABundle. With one, a bare 14 frame is sent and the state moves to
                    // ExpectStartEncryption.
                    List caBundle = loadCaBundle();
                    if (caBundle == null) {
                        this.connectionState.setValue(ConnectionState.ExpectCABundle);
                        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN);
                        sendTcp(buffer.putShort((short) 20).array());
                        return;
                    }
                    this.connectionState.setValue(ConnectionState.ExpectStartEncryption);
                    ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN);
                    sendTcp(buffer.putShort((short) 14).array());
                    return;
                }
                case 14: {
                    String bundlePem = MessageParser.readText(bs);
                    List received;
                    if (bundlePem != null) {
                        Object parsed;
                        try {
                            parsed = PemStore.parseCertificates(bundlePem);
                        } catch (Throwable e) {
                            parsed = new ErrorResult(e);
                        }
                        received = (List) (parsed instanceof ErrorResult ? null : parsed);
                    } else {
                        received = null;
                    }
                    if (received == null) {
                        received = EmptyValues.EMPTY;
                    }
                    String bundleError = null;
                    // The first bundle received is trusted and saved for the profile. Later
                    // bundles must equal the stored one as sets, order ignored, or the CA-mismatch
                    // text is shown and a retry scheduled. A missing, empty or unparsable bundle
                    // is an error too.
                    if (bundlePem != null && !received.isEmpty()) {
                        List stored = loadCaBundle();
                        if (stored != null) {
                            if (!SharedUtils.toSet(stored).equals(SharedUtils.toSet(received))) {
                                bundleError = describeCaMismatch();
                            }
                        } else {
                            try {
                                profileDirectory().mkdirs();
                                saveCertificateFile(new File(profileDirectory(), ""), bundlePem);
                                received.size();
                            } catch (Exception e) {
                                e.getMessage();
                                String message = e.getMessage();
                                bundleError = "Could not store the reflector's CA bundle: "
                                        .concat(message == null ? e.getClass().getSimpleName() : message);
                            }
                        }
                    } else {
                        bundleError = "The reflector sent an unreadable CA bundle";
                    }
                    if (bundleError == null) {
                        this.connectionState.setValue(ConnectionState.ExpectStartEncryption);
                        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN);
                        sendTcp(buffer.putShort((short) 14).array());
                        break;
                    }
                    setStatusMessage(bundleError);
                    scheduleRetry();
                    break;
                }
                case 15: {
                    // awaitingInfo is read before the state changes, so the profile sync runs only
                    // on the step from ExpectServerInfo and not on a repeated info message.
                    boolean awaitingInfo = this.connectionState.getValue() == ConnectionState.ExpectServerInfo;
                    ServerInfo info;
                    // The client id is at offset 4 and a count at 6, with that many strings from
                    // 8, then a second count and its strings. E.g. 8 bytes with count 0 give the
                    // id and two empty lists. A string that fails to parse is skipped without
                    // moving the offset.
                    if (bs.length < 8) {
                        info = null;
                    } else {
                        int serverClientId = Bytes.readUShort(4, bs);
                        ArrayList leadingNames = new ArrayList<>();
                        ArrayList trailingNames = new ArrayList<>();
                        if (8 > bs.length) {
                            info = new ServerInfo(serverClientId, trailingNames, leadingNames);
                        } else {
                            int offset = 8;
                            int leadingCount = Bytes.readUShort(6, bs);
                            for (int n = 0; n < leadingCount; n++) {
                                ValuePair entry = Bytes.readString(offset, bs);
                                if (entry != null) {
                                    leadingNames.add(entry.first);
                                    offset = ((Number) entry.second).intValue();
                                }
                            }
                            int trailingOffset = offset + 2;
                            if (trailingOffset <= bs.length) {
                                int trailingCount = Bytes.readUShort(offset, bs);
                                for (int n = 0; n < trailingCount; n++) {
                                    ValuePair entry = Bytes.readString(trailingOffset, bs);
                                    if (entry != null) {
                                        trailingNames.add(entry.first);
                                        trailingOffset = ((Number) entry.second).intValue();
                                    }
                                }
                            }
                            info = new ServerInfo(serverClientId, trailingNames, leadingNames);
                        }
                    }
                    if (info != null) {
                        info.getClientId();
                        List<String> codecs = info.getCodecs();
                        info.getConnectedNodes().size();
                        Objects.toString(codecs);
                        this.clientId = info.getClientId();
                        this.nodeInfo.setValue(info);
                        this.connectedNodes.setValue(info.getConnectedNodes());
                        this.connectionState.setValue(ConnectionState.Connected);
                        if (awaitingInfo) {
                            sendProfileUpdate();
                        }
                        if (this.authWatchdogJob == null) {
                            startAuthWatchdog();
                        }
                        // From protocol 3 on the location goes out first, and UDP waits for the
                        // key message in case 22; older versions start UDP at once.
                        if (this.protocolVersion >= 3) {
                            sendLocation();
                            return;
                        }
                        startUdp();
                        return;
                    }
                    // Without parsable info, a frame of at least 4 bytes still gives a client id,
                    // read from offset 2. On this path protocol 3 sends no location.
                    if (bs.length >= 4) {
                        this.clientId = Bytes.readUShort(2, bs);
                    }
                    this.connectionState.setValue(ConnectionState.Connected);
                    if (awaitingInfo) {
                        sendProfileUpdate();
                    }
                    if (this.authWatchdogJob == null) {
                        startAuthWatchdog();
                    }
                    if (this.protocolVersion < 3) {
                        startUdp();
                        return;
                    }
                    break;
                }
                case 16: {
                    ValuePair parsed;
                    String node;
                    if (bs.length >= 2 && (parsed = Bytes.readString(2, bs)) != null) {
                        node = (String) parsed.first;
                    } else {
                        node = null;
                    }
                    // The node is added only if absent, so a repeated join message does not
                    // duplicate it.
                    if (node != null && !((List) this.connectedNodes.getValue()).contains(node)) {
                        ArrayList updated = CollectionUtils.plus((Collection) this.connectedNodes.getValue(), node);
                        this.connectedNodes.setValue(updated);
                        return;
                    }
                    break;
                }
                case 17: {
                    ValuePair parsed;
                    String node;
                    if (bs.length >= 2 && (parsed = Bytes.readString(2, bs)) != null) {
                        node = (String) parsed.first;
                    } else {
                        node = null;
                    }
                    // A new list without the name is published; a name that is not listed leaves
                    // the list's contents unchanged.
                    if (node != null) {
                        ArrayList updated = CollectionUtils.minus((Iterable) this.connectedNodes.getValue(), node);
                        this.connectedNodes.setValue(updated);
                        return;
                    }
                    break;
                }
                case 18: {
                    ValuePair talker = MessageParser.readTalker(bs);
                    if (talker == null) {
                        break;
                    }
                    long talkGroup = ((Number) talker.first).longValue();
                    String callsign = (String) talker.second;
                    // A talker in a filtered talk group is ignored completely: it is neither
                    // listed nor written to the history.
                    if (this.talkGroupFilter.contains(talkGroup)) {
                        break;
                    }
                    TalkerInfo info = new TalkerInfo(callsign, talkGroup, System.currentTimeMillis());
                    Object current;
                    ArrayList others;
                    // The compare-and-set loop rebuilds the list from a snapshot and retries if
                    // another thread changed it meanwhile, so concurrent start and stop messages
                    // are not lost. Each callsign keeps one entry, and the new one goes to the
                    // end.
                    do {
                        current = this.talkGroups.getValue();
                        others = new ArrayList<>();
                        for (Object element : (List) current) {
                            if (!Equality.areEqual(((TalkerInfo) element).getCallsign(), callsign)) {
                                others.add(element);
                            }
                        }
                    } while (!this.talkGroups.compareAndSet(current, CollectionUtils.plus(others, info)));
                    TalkerHistoryManager shared = TalkerHistoryManager.Companion.getShared();
                    // An empty callsign is still listed but not recorded in the shared history.
                    if (callsign.length() == 0) {
                        break;
                    }
                    long now = System.currentTimeMillis();
                    CoroutineBuilders.launch(shared.scope, null, null, new TalkerStartTask(shared, null, callsign, talkGroup, now), 3);
                    return;
                }
                case 19: {
                    ValuePair talker = MessageParser.readTalker(bs);
                    if (talker == null) {
                        break;
                    }
                    String callsign = (String) talker.second;
                    Object current;
                    ArrayList others;
                    // Every entry for the callsign is removed, whatever its talk group, using the
                    // same retry loop as the start case.
                    do {
                        current = this.talkGroups.getValue();
                        others = new ArrayList<>();
                        for (Object element : (List) current) {
                            if (!Equality.areEqual(((TalkerInfo) element).getCallsign(), callsign)) {
                                others.add(element);
                            }
                        }
                    } while (!this.talkGroups.compareAndSet(current, others));
                    TalkerHistoryManager shared = TalkerHistoryManager.Companion.getShared();
                    if (callsign.length() == 0) {
                        break;
                    }
                    long now = System.currentTimeMillis();
                    CoroutineBuilders.launch(shared.scope, null, null, new TalkerStopTask(shared, null, callsign, now), 3);
                    return;
                }
                case 22: {
                    CipherSession cipher = this.cipher;
                    // Frames of 4 bytes or fewer reset the cipher to its default key and IV.
                    // Frames of 22 bytes or more take a 4-byte IV from offset 2 and a 16-byte AES
                    // key from offset 6. Lengths in between also fall back to the defaults, e.g. a
                    // 10-byte frame.
                    if (bs.length <= 4) {
                        synchronized (cipher) {
                            cipher.key = cipher.defaultKey;
                            cipher.iv = cipher.defaultIv;
                        }
                    } else {
                        KeyUpdate update = null;
                        if (bs.length >= 22) {
                            byte[] ivBytes = ArrayUtils.copyOfRange(bs, 2, 6);
                            byte[] keyBytes = ArrayUtils.copyOfRange(bs, 6, 22);
                            update = new KeyUpdate(keyBytes, ivBytes);
                        }
                        if (update != null) {
                            synchronized (cipher) {
                                cipher.key = new SecretKeySpec(update.getKey(), "AES");
                                cipher.iv = update.getIvRandomBytes();
                            }
                        } else {
                            synchronized (cipher) {
                                cipher.key = cipher.defaultKey;
                                cipher.iv = cipher.defaultIv;
                            }
                        }
                    }
                    // UDP starts on the first key message only; later key messages just swap the
                    // cipher's key.
                    if (this.udpSocket == null) {
                        startUdp();
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void scheduleRetry() {
        synchronized (this.connectLock) {
            this.retryLocked();
        }
    }

    /**
     * Callers hold connectLock. After a user disconnect it only tears down. Otherwise it keeps the
     * certificate flag and status text, tears the attempt down and picks a delay. A handset denial
     * waits 60 s, 120 s, then 300 s, and a pending certificate waits 2 s. Other retries wait 3, 3,
     * 5, 10 and then 20 s by retry count.
     */
    public final void retryLocked() {
        if (this.userDisconnected) {
            disconnectLocked(this, false, 2);
            return;
        }

        boolean certPending = (Boolean) this.certRequested.getValue();
        String lastMessage = (String) this.statusMessage.getValue();
        // Teardown comes before the delay is chosen, so the old attempt is gone, and Disconnected
        // published, while the back-off waits.
        disconnectLocked(this, false, 2);
        ++this.retryAttempt;
        Long denialDelay;
        if (this.isHandset) {
            if (this.accessDenied) {
                // count each connection attempt only once
                if (this.lastEpochSeen != this.connectionEpoch) {
                    this.lastEpochSeen = this.connectionEpoch;
                    long now = SystemClock.elapsedRealtime();
                    if (this.denialStartTime == 0L) {
                        this.denialStartTime = now;
                    }
                    this.denialCount++;
                    // The limit is measured from the first denial of the run. E.g. with denials at
                    // 0, 1 and 3 minutes and then at 31, the fourth sees 31 ≥ 30 minutes, so
                    // automatic retries stop with the message below.
                    this.denialLimitReached = now - this.denialStartTime >= 1800000L;
                }

                if (this.denialLimitReached) {
                    denialDelay = -1L;
                } else {
                    switch (this.denialCount) {
                        case 1:
                            denialDelay = 60000L;
                            break;
                        case 2:
                            denialDelay = 120000L;
                            break;
                        default:
                            denialDelay = 300000L;
                    }
                }
            } else {
                // A retry that is not a denial ends the run, so the next denial starts again at 60
                // s.
                this.denialStartTime = 0L;
                this.denialCount = 0;
                this.denialLimitReached = false;
                denialDelay = null;
            }
        } else {
            denialDelay = null;
        }

        if (denialDelay != null && denialDelay < 0L) {
            this.setStatusMessage("Access denied for 30 minutes \u2014 this callsign may be connected elsewhere. Press Connect or PTT to try again.");
            return;
        }

        long delayMs;
        if (denialDelay != null) {
            delayMs = denialDelay;
        } else if (certPending) {
            delayMs = 2000L;
        } else {
            switch (this.retryAttempt) {
                case 1:
                case 2:
                    delayMs = 3000L;
                    break;
                case 3:
                    delayMs = 5000L;
                    break;
                case 4:
                    delayMs = 10000L;
                    break;
                default:
                    delayMs = 20000L;
            }
        }

        String reason;
        if (lastMessage != null) {
            reason = CharUtil.trim(lastMessage).toString();
        } else {
            reason = null;
        }
        if (reason == null) {
            reason = "";
        }
        // The status is the trimmed last message, or "Connection lost" when it is blank, with the
        // delay in whole seconds. E.g. 2000 ms shows as 2.
        String shown = reason.length() == 0 ? "Connection lost" : reason;
        long delaySeconds = delayMs / 1000L;
        this.setStatusMessage(new StringBuilder(shown).append(" \u2014 hold on, retrying in ").append(delaySeconds).append("").toString());
        Job backoff = this.backoffJob;
        if (backoff != null) {
            backoff.cancel(null);
        }
        // The pending back-off job is replaced, so at most one RetryCoroutine waits at a time.
        this.backoffJob = CoroutineBuilders.launch(this.scope, null, null, new RetryCoroutine(delayMs, this, null, (byte) 2), 3);
    }

    /**
     * A ping carries the type word and the id's low 32 bits. A new id, unlike a repeat, opens the
     * settle window for startTransmit, mutes incoming audio for throttleMs and launches heartbeat
     * kind 1. E.g. ids 7, 7, 8 act on the first 7 and on 8 only.
     */
    public final void sendPing(long pingId) {
        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.BIG_ENDIAN);
        buffer.putShort((short) 106);
        buffer.putInt((int) pingId);
        this.sendTcp(buffer.array());
        boolean unchanged = pingId == this.lastPingId;

        this.lastPingId = pingId;
        if (!unchanged) {
            this.connectStartedAt = System.currentTimeMillis();
            this.udpReady = System.currentTimeMillis() + this.throttleMs;
            CoroutineBuilders.launch(this.scope, null, null, new HeartbeatLoop(this, null, (byte) 1), 3);
        }
    }

    /**
     * Each frame gets its own launched task on the background context, and frames are dropped
     * while no attempt is pending.
     */
    public final void sendTcp(byte[] data) {
        if (!this.connectPending) {
            return;
        }
        CoroutineBuilders.launch(this.scope, BackgroundContext.INSTANCE, null, new ReflectorIoTask(this, data, (byte) 12), 2);
    }

    /**
     * Fresh key material is made under cipherLock and the next UDP packet is marked as the first
     * with the new key. Then one frame goes out: the type word, key length and bytes, IV length
     * and bytes, payload length and a JSON node description. The position is exact, snapped to a
     * cell centre when settings.notificationsEnabled is true, or blank without a fix.
     */
    public final void sendLocation() {
        try {
            ValuePair keyMaterial;
            synchronized (this.cipherLock) {
                keyMaterial = this.cipher.createKeyMaterial(this.clientId);
                this.encryptionPending = false;
            }
            byte[] keyPart = (byte[]) keyMaterial.first;
            byte[] ivPart = (byte[]) keyMaterial.second;
            String latText = "";
            // The location provider must be initialised; without it the error is reported and
            // nothing is sent, although the new key material is already in use.
            LocationProvider provider = LocationProvider.instance;
            if (provider == null) {
                Preconditions.reportError("LocationProvider not initialized");
                return;
            }
            Location location = (Location) provider.location.getValue();
            AppSettings settings = this.settings;
            String sysop = ((String) settings.callsign.getValue()).toUpperCase(Locale.ROOT);
            String lonText;
            String locator;
            // A fix at exactly 0, 0 is treated as no fix and sends a blank position and locator.
            if (location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0)) {
                ValuePair position;
                if ((Boolean) settings.notificationsEnabled.getValue()) {
                    // snap to the centre of a grid cell; if that is under 1 km away, use a coarser cell
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    double shiftedLon = longitude + 180.0;
                    double shiftedLat = latitude + 90.0;
                    // Cells are 1/12 degree of longitude by 1/24 degree of latitude. E.g. 52.52,
                    // 13.40 shifts to 142.52 and 193.40, which fall in cells starting at 142.5 and
                    // 193.333. The centre is 52.5208, 13.375, about 1.69 km away, so the fine
                    // centre is kept.
                    double cellLon = Math.floor(shiftedLon / 0.08333333333333333) * 0.08333333333333333;
                    double cellLat = Math.floor(shiftedLat / 0.041666666666666664) * 0.041666666666666664;
                    double centerLon = cellLon + 0.041666666666666664 - 180.0;
                    double centerLat = cellLat + 0.020833333333333332 - 90.0;
                    Double boxedLat = centerLat;
                    Double boxedLon = centerLon;
                    position = new ValuePair(boxedLat, boxedLon);
                    double latRadians = Math.toRadians(latitude);
                    double centerLatRadians = Math.toRadians(centerLat);
                    double deltaLat = Math.toRadians(centerLat - latitude);
                    double deltaLon = Math.toRadians(centerLon - longitude);
                    double sinLat = Math.sin(deltaLat / 2.0);
                    double cosLat = Math.cos(latRadians);
                    double cosProduct = Math.cos(centerLatRadians) * cosLat;
                    double sinLon = Math.sin(deltaLon / 2.0);
                    double haversine = sinLon * sinLon * cosProduct + sinLat * sinLat;
                    // The haversine distance in metres uses an Earth radius of 6 371 000 m. At
                    // under 1000 m the coarse 2-by-1-degree cell is used, e.g. 52.52, 13.40 would
                    // become 52.5, 13.0.
                    if (!(Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6.371E06 >= 1000.0)) {
                        double coarseLon = Math.floor(shiftedLon / 2.0) * 2.0;
                        Double coarseCenterLat = Math.floor(shiftedLat / 1.0) * 1.0 + 0.5 - 90.0;
                        Double coarseCenterLon = coarseLon + 1.0 - 180.0;
                        position = new ValuePair(coarseCenterLat, coarseCenterLon);
                    }
                } else {
                    Double latitude = location.getLatitude();
                    Double longitude = location.getLongitude();
                    position = new ValuePair(latitude, longitude);
                }
                Object[] latArgs = new Object[1];
                double latValue = ((Number) position.first).doubleValue();
                double lonValue = ((Number) position.second).doubleValue();
                latArgs[0] = latValue;
                latText = String.format("", Arrays.copyOf(latArgs, 1));
                lonText = String.format("", Arrays.copyOf(new Object[]{Double.valueOf(lonValue)}, 1));
                locator = CoordinateFormat.encode(latValue, lonValue);
            } else {
                lonText = "";
                locator = "";
            }

            JSONObject firstEntry = new JSONObject().put("name", "");
            JSONObject secondEntry = new JSONObject().put("name", "");
            JSONObject positionJson = new JSONObject().put("lat", latText).put("long", lonText).put("", locator);
            JSONObject firstWrapper = new JSONObject().put("", firstEntry);
            JSONObject secondWrapper = new JSONObject().put("", secondEntry);
            JSONObject nodeJson = new JSONObject().put("name", "Acme Radio SVXLink APP").put("pos", positionJson)
                    .put("", firstWrapper).put("", secondWrapper);
            JSONObject root = new JSONObject();
            LocationProvider currentProvider = LocationProvider.instance;
            // The provider is read again. If it has gone since the first check, the error is
            // reported and nothing is sent.
            if (currentProvider != null) {
                String payload = root.put("nodeLocation", currentProvider.city.getValue()).put("hidden", false)
                        .put("sysop", sysop).put("", new JSONArray().put(nodeJson)).toString();
                byte[] payloadBytes = payload.getBytes(TextCharsets.DEFAULT);
                // The size adds 2 bytes each for the type and key length (the 6 with the IV
                // length) and 2 for the payload length, around the key, IV and payload bytes.
                ByteBuffer buffer = ByteBuffer.allocate(keyPart.length + 6 + ivPart.length + 2 + payloadBytes.length)
                        .order(ByteOrder.BIG_ENDIAN);
                buffer.putShort((short) 111);
                buffer.putShort((short) keyPart.length);
                buffer.put(keyPart);
                buffer.putShort((short) ivPart.length);
                buffer.put(ivPart);
                buffer.putShort((short) payloadBytes.length);
                buffer.put(payloadBytes);
                this.sendTcp(buffer.array());
                return;
            }
            Preconditions.reportError("LocationProvider not initialized");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every UDP send takes cipherLock, so the sequence number and the first-packet flag advance in
     * one order with sendLocation's key change.
     */
    public final void sendUdp(PacketType packetType, byte[] bytes) {
        synchronized (this.cipherLock) {
            this.sendUdpPacket(packetType, bytes);
        }
    }

    public final void sendUdpPacket(PacketType packetType, byte[] bytes) {
        DatagramSocket socket = this.udpSocket;
        // Without a socket or a remote address the packet is dropped silently.
        if (socket == null) {
            return;
        }
        InetSocketAddress remote = this.udpRemote;
        if (remote == null) {
            return;
        }

        byte[] packet;
        // Below protocol 3 the frame is type, client id and sequence, each 16 bits, then a length
        // word for non-empty audio, then the bytes. E.g. 160 bytes of audio make 8 + 160 = 168
        // bytes, and an empty heartbeat makes 6.
        if (this.protocolVersion < 3) {
            PacketType audio = PacketType.Audio;
            int headerSize = 2;
            if (packetType != audio || bytes.length == 0) {
                headerSize = 0;
            }
            headerSize += 6;
            ByteBuffer buffer = ByteBuffer.allocate(headerSize + bytes.length).order(ByteOrder.BIG_ENDIAN);
            buffer.putShort((short) packetType.rawValue);
            buffer.putShort((short) (this.clientId & 0xffff));
            // The counter keeps running past 65535, but only its low 16 bits are sent, so the
            // value on the wire wraps to 0.
            buffer.putShort((short) (this.sequenceNumber++ & 0xffff));
            if (packetType == audio && bytes.length != 0) {
                buffer.putShort((short) bytes.length);
            }
            if (bytes.length != 0) {
                buffer.put(bytes);
            }
            packet = buffer.array();
        } else {
            PacketType audio = PacketType.Audio;
            ByteBuffer buffer = ByteBuffer.allocate(2
                    + (packetType == audio && bytes.length != 0 ? bytes.length + 2 : bytes.length)).order(ByteOrder.BIG_ENDIAN);
            buffer.putShort((short) packetType.rawValue);
            if (packetType == audio && bytes.length != 0) {
                buffer.putShort((short) bytes.length);
                buffer.put(bytes);
            } else {
                buffer.put(bytes);
            }

            // The first packet after a key change is encrypted with firstWithKey true. The flag
            // then stays set until sendLocation or a disconnect clears it. A failed encryption
            // drops the packet.
            boolean firstWithKey = !this.encryptionPending;
            try {
                packet = this.cipher.encrypt(buffer.array(), firstWithKey);
                this.encryptionPending = true;
            } catch (Exception e) {
                e.getMessage();
                return;
            }
        }

        // Send errors are swallowed; the packet is lost and no retry is scheduled here.
        try {
            socket.send(new DatagramPacket(packet, packet.length, remote));
        } catch (Exception e) {
            e.getMessage();
            Objects.toString(packetType);
        }
    }

    public final void setStatusMessage(String message) {
        this.statusMessage.setValue(message);
    }

    /**
     * The new filter is stored for later talker messages, and listed talkers whose group is now
     * filtered are removed with the same compare-and-set loop as the talker cases.
     */
    public final void setTalkGroupFilter(Set set) {
        this.talkGroupFilter = set;
        Object current;
        ArrayList kept;
        do {
            current = this.talkGroups.getValue();
            kept = new ArrayList<>();
            for (Object element : (List) current) {
                if (!set.contains(((TalkerInfo) element).getTalkGroup())) {
                    kept.add(element);
                }
            }
        } while (!this.talkGroups.compareAndSet(current, kept));
    }

    /**
     * The host is resolved and a socket opened with a 15 s receive timeout; any failure shows the
     * error and schedules a retry. On success the previous socket is replaced and UDP marked
     * ready, and retryAttempt is reset so the next failure waits 3 s again. Then the reader is
     * launched, an empty heartbeat sent and ping monitor kind 3 restarted.
     */
    public final void startUdp() {
        InetSocketAddress remote;
        DatagramSocket socket;
        try {
            remote = new InetSocketAddress(InetAddress.getByName(this.host), this.port);
            socket = new DatagramSocket();
            socket.setSoTimeout(15000);
        } catch (Exception e) {
            e.getMessage();
            String line = this.host;
            String message = e.getMessage();
            this.setStatusMessage("UDP setup failed for " + line + ": " + (message == null ? e.getClass().getSimpleName() : message));
            this.scheduleRetry();
            return;
        }

        // The old socket is closed before the new one is stored, so at most one UDP socket stays
        // open.
        DatagramSocket oldSocket = this.udpSocket;
        if (oldSocket != null) {
            oldSocket.close();
        }

        this.udpSocket = socket;
        this.udpRemote = remote;
        this.udpReadyState.setValue(Boolean.TRUE);
        Job mJob = this.udpKeepaliveJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        // Any keepalive job left from before is stopped; none is started here.
        this.udpKeepaliveJob = null;
        this.retryAttempt = 0;

        this.udpJob = CoroutineBuilders.launch(this.scope, null, null, new ReflectorIoTask(this, socket, (byte) 13), 3);
        this.sendUdp(PacketType.Heartbeat, new byte[0]);

        mJob = this.pingJob;
        if (mJob != null) {
            mJob.cancel(null);
        }
        this.pingJob = CoroutineBuilders.launch(this.scope, null, null, new ConnectionMonitorSuspendLambda(this, null, (byte) 3), 3);
    }

    /**
     * The activation stamp is launched only when the captured session still matches the profile.
     * The trimmed reflector domain must equal the host, the port must match, and the trimmed
     * callsigns must agree ignoring case, e.g. " abc " matches "ABC". accessDeniedRetried is
     * cleared first, so a later denial gets its silent retry again.
     */
    public final void sendProfileUpdate() {
        this.accessDeniedRetried = false;
        SessionParams session = this.session;
        if (session == null) return;

        Profile currentProfile = (Profile) session.profile;
        if (!Equality.areEqual(CharUtil.trim(currentProfile.reflectorDomain).toString(), (String) session.host)) return;
        if (currentProfile.reflectorPort != session.port) return;

        String currentCallsign = CharUtil.trim(currentProfile.callsign).toString().toUpperCase(Locale.ROOT);
        String targetCallsign = CharUtil.trim((String) session.callsign).toString().toUpperCase(Locale.ROOT);

        if (!currentCallsign.equals(targetCallsign)) return;

        CoroutineBuilders.launch(this.scope, BackgroundContext.INSTANCE, null, new ProfileSyncTask(this, currentProfile, null, (byte) 22), 2);
    }

    /**
     * hostList and host are set to the chosen target, the attempt is marked pending and generation
     * bumped. The connector gets that generation, so its messages can be checked with
     * isStaleGeneration.
     */
    public final void connectTo(int targetPort, String targetHost) {
        this.hostList = targetHost;
        this.host = targetHost;
        this.port = targetPort;
        this.connectPending = true;
        this.generation += 1L;
        long currentGen = this.generation;
        this.connectJob = CoroutineBuilders.launch(this.scope, null, null, new ReflectorConnector(this, currentGen, targetHost, targetPort, null), 3);
    }

    /** A reader whose attempt was superseded: close what no current attempt owns. */
    public final void finishStaleConnection() {
        synchronized (this.connectLock) {
            // While connectPending is false no newer connectTo has run, so the sockets are torn
            // down without publishing. A pending attempt owns the fields, and nothing is closed.
            if (!this.connectPending) {
                this.disconnectInternal(false, false);
            }
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** A disconnect the user asked for (widget confirm, connection toggle). */
    public final void disconnect() {
        // Disconnected is published and the stop is marked as the user's. Automatic reconnects
        // stay off until connectInternal clears userDisconnected.
        disconnectInternal(true, true);
    }
}
