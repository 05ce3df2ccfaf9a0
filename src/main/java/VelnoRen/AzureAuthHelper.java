/*
 * Assembles the OAuth parameter set for Azure auth schemes. buildAuthParams fills authParams in a
 * fixed order: the environment, the copied connection settings, the JSON paths for error details,
 * a grant type for password logins, and finally the OpenID scope. The static buildJwtAssertion
 * separately builds a certificate-signed JWT from connection properties and returns it
 * Base64-encoded. The prefix, suffix and token URL getters all return null.
 */
package VelnoRen;

public class AzureAuthHelper {

   /**
    * JSON paths from which the error description and the error codes of a failed token response
    * are read.
    */
   private static final String[] SUBERROR_FIELDS = new String[] { "/json/error_description" };
   private static final String[] ERROR_CODE_FIELDS = new String[] { "/json/error_codes" };

   /*
    * Create shared parameters for all Azure auth schemes.
    */
   public ParameterSet buildAuthParams(ReportContext context, ParameterSet authParams, ConnectionInfo connectionInfo) throws ReportException {
      // An empty AzureEnvironment property falls back to GLOBAL.
      authParams.set("AzureEnvironment", StringUtils.defaultIfEmpty(connectionInfo.getProperty("AzureEnvironment"), "GLOBAL"));
      
      SchemaFactory.copySettings(authParams, connectionInfo.getSettings());
      // Configure the JSON error detail fields
      StringUtils.setErrorFields(authParams, SUBERROR_FIELDS, ERROR_CODE_FIELDS);
      // The grant type is added before the scope, and both are written into the same authParams
      // that the method returns.
      addPasswordGrant(context, authParams);
      addOpenIdScope(connectionInfo.getSettings(), authParams);
      return authParams;
   }

   public String getAuthPrefix() { return null; }
   public String getAuthSuffix() { return null; }
   public String getAuthTokenUrl() { return null; }

   public void addPasswordGrant(ReportContext context, ParameterSet authParams) throws ReportException {
      // The connection is taken from the context attribute named connection, not from the
      // ConnectionInfo passed to buildAuthParams.
      ConnectionSettings connection = (ConnectionSettings) context.getAttribute("connection");
      // Only the AzurePassword scheme gets a grant type; other schemes leave GrantType untouched.
      if (StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "AzurePassword")) {
         ParameterSet samlParams = context.createParameters();
         ParameterSet federationParams = context.createParameters();
         // Federation lookup works on its own parameter set seeded with the connection settings
         // and user, so authParams only receives results if SAML is chosen.
         SchemaFactory.copySettings(federationParams, connection);
         federationParams.set("user", connection.getProperty("user"));
         boolean isSaml = SamlFederation.resolve(federationParams, samlParams, connection);
         if (isSaml) {
            authParams.set("GrantType", "saml_1");
            // In the SAML case the parameters resolved by the federation lookup are copied into
            // authParams next to the saml_1 grant type.
            StringUtils.copyParameters(samlParams, authParams, false);
         }
         else {
            authParams.set("GrantType", "password");
         }
      }
   }

   /*
    * Add the OpenId scope if OpenId is configured in a connection or through a query parameter.
    */
   public void addOpenIdScope(ConnectionSettings connection, ParameterSet authParams) throws ReportException {
      // A scheme already present in authParams takes precedence over the connection's scheme.
      String authScheme = StringUtils.defaultIfEmpty(authParams.get("authscheme"), connection.getProperty("authscheme"));
      boolean isOpenIdScheme = false;
      boolean useOidc = StringUtils.parseBoolean(authParams.get("UseOIDCProtocol"), false);
      // Because && binds tighter than ||, AzureADOpenID always qualifies, while AzureAD qualifies
      // only when UseOIDCProtocol is true.
      if (StringUtils.equalsIgnoreCase(authScheme, "AzureADOpenID") ||
         StringUtils.equalsIgnoreCase(authScheme, "AzureAD") && useOidc) {
         isOpenIdScheme = true;
      }
      if (isOpenIdScheme) {
         // An OpenID login without a tenant fails here with an OAuth error, before any scope is
         // set.
         if (StringUtils.isEmpty(connection.getProperty(PropertyNames.AZURE_TENANT))) {
            throw ExceptionBuilder.build(
               new ErrorInfo.Builder().setMessage("When connecting using the AzureAD OpenID Authentication, the AzureTenant must be specified!").setCategory(ErrorCategory.OAUTH).setCode(196611).build());
         }
         // The scope may come from an auth parameter or from the connection.
         String scope;
         if (!StringUtils.isEmpty(authParams.get("scope"))) {
            scope = authParams.get("scope");
         }
         else if (!StringUtils.isEmpty(connection.getProperty("scope"))) {
            scope = connection.getProperty("scope");
         }
         else {
            // When neither authParams nor the connection gives a scope, the OpenID default is
            // used.
            scope = "openid offline_access";
         }
         authParams.set("scope", scope);
         // Every OpenID case also selects endpoint version 2.0.
         authParams.set("oauthendpointversion", "2.0");
      }
   }

   /*
    * Builds a JWT signed with the configured OAuthJWTCert certificate.
    */
   public static String buildJwtAssertion(ConnectionSettings connection) throws ReportException {
      int certEncoding = StringUtils.parseStoreType(connection.getProperty("OAuthJWTCertType"));
      String cert = connection.getProperty("oauthjwtcert");
      String certPassword = connection.getProperty("OAuthJWTCertPassword");
      // An empty OAuthJWTSubject falls back to *.
      String jwtSubject = StringUtils.defaultIfEmpty(connection.getProperty("OAuthJWTSubject"), "*");

      // A missing certificate always fails; only the error message changes, depending on whether
      // the scheme is AzureServicePrincipalCert.
      if (StringUtils.isEmpty(cert)) {
         if (StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "AzureServicePrincipalCert")) {
            throw ExceptionBuilder.build(
               new ErrorInfo.Builder().setMessage("The OAuthJWTCert connection property is required to connect with the AzureServicePrincipalCert auth scheme.").setCategory(ErrorCategory.OAUTH).setCode(196610).build());
         } else {
            throw ExceptionBuilder.build(
               new ErrorInfo.Builder().setMessage("To connect with Azure AD Certificate Authentication, JWT connection properties are required.").setCategory(ErrorCategory.OAUTH).setCode(196611).build());
         }
      }
      
      JwtBuilder jwt = new JwtBuilder();
      jwt.setAlgorithm(2);
      // Without a password, the certificate is loaded with an empty password and an extra option
      // string; otherwise the password is passed directly.
      if (StringUtils.isEmpty(certPassword)) {
         jwt.setCertificateWithOptions(certEncoding, cert, "", jwtSubject, "UseInternalSecurityAPI=true");
      }
      else {
         jwt.setCertificate(certEncoding, cert, certPassword, jwtSubject);
      }
      // The built JWT is Base64-encoded, turned into text and normalized before being returned.
      return StringUtils.normalizeToken(StringUtils.toText(StringUtils.encodeBase64(jwt.build())));
   }
}
