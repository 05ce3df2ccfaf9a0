/*
 * Registers a default authorizer with OAuthHelper. It also fills the settings of an OAuth 2.0
 * authorization request from request parameters and from the "connection" object in the context,
 * then builds the authorization URL.
 */
package VelnoRen;

public class OAuthAuthorizer implements ReportTask {

    public OAuthAuthorizer() {
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void initialize(ReportContext context) throws ReportException {

        OAuthHelper.register(context, new DefaultAuthorizer());
    }

    public static void applyAuthParams(
        OAuthRequest request,
        ReportContext context)
        throws ReportException {

        // Expects the context to hold a ConnectionDetails under "connection"; any other type fails
        // the cast.
        ConnectionDetails connection = (ConnectionDetails)context.getObject("connection");

        request.setVersion("2.0");

        // A blank connection property falls back to Google's public OAuth authorization endpoint.
        if (SettingsUtil.isBlank(connection.getProperty("PrivateEndpointNameAuthUrl"))) {
            request.setAuthUrl("https://accounts.google.com/o/oauth2/auth");
        } else {
            request.setAuthUrl(connection.getProperty("PrivateEndpointNameAuthUrl"));
        }

        request.setRedirectUri(context.getParam("redirect_uri"));

        String responseType = SettingsUtil.defaultIfBlank(context.getParam("response_type"), "code");

        // Any response_type other than code, such as "token", is sent as implicit.
        if (SettingsUtil.isEqual(responseType, "code")) {
            request.setResponseType("code");
        } else {
            request.setResponseType("implicit");
        }

        // The request parameter takes priority over the connection property; if both are blank, no
        // scope is sent.
        String scope = context.getParam("scope");

        if (SettingsUtil.isBlank(scope)) {
            scope = connection.getProperty("scope");
        }
        
        if (!SettingsUtil.isBlank(scope)) {
            request.getParams().put("scope", scope);
        }

        String prompt = SettingsUtil.defaultIfBlank(context.getParam("prompt"), "select_account");
        prompt = SettingsUtil.trim(prompt);

        // Only the default or an exact "select_account" has " consent" appended, giving
        // "select_account consent"; other values pass through trimmed.
        if (prompt.equals("select_account")) {
            prompt = prompt + " consent";
        }

        request.getParams().put("access_type", SettingsUtil.trim(SettingsUtil.defaultIfBlank(context.getParam("access_type"), "online")));
        request.getParams().put("prompt", prompt);
    }

    public static String buildAuthUrl(
        OAuthRequest request, 
        ReportContext context) throws ReportException {

        // Parameters must be applied to the request before the URL is built from it.
        applyAuthParams(request, context);

        return AuthUrlBuilder.build(request, context, true);
    }
}
