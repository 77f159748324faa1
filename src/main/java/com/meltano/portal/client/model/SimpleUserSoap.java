/*
 * Carries one Portal user as a JavaBean, so that the Axis bean serializer registered by the
 * locator can read and write it through its getters and setters. Property names become element
 * names on the wire, so renaming a property changes what the service receives. The example prints
 * only screen name, first name, greeting and password from it.
 */
package com.meltano.portal.client.model;

/**
 * A Portal user as the Portal's SOAP user service sends and takes it.
 */
public class SimpleUserSoap
{
    private String screenName;
    private String password;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * A primitive boolean, so a bean that was never set reports false rather than null.
     */
    private boolean male;
    private String emailAddress;
    private String greeting;

    public String getScreenName()
    {
        return screenName;
    }

    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getMiddleName()
    {
        return middleName;
    }

    public void setMiddleName(String middleName)
    {
        this.middleName = middleName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public boolean isMale()
    {
        return male;
    }

    public void setMale(boolean male)
    {
        this.male = male;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }

    public String getGreeting()
    {
        return greeting;
    }

    public void setGreeting(String greeting)
    {
        this.greeting = greeting;
    }
}
