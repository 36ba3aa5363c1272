/*
 * Holds one company's id and name; both are set once in the constructor and have no setters.
 */
package com.project.housearrest.util;

/*
 * ONE COMPANY OF THE SIGN-UP COMPANY LIST
 */
public class SignUp_CompanyDetails
{
	private String companyId, companyName;

	public SignUp_CompanyDetails(String companyId, String companyName)
	{
		this.companyId = companyId;
		this.companyName = companyName;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getCompanyName()
	{
		return companyName;
	}
}
