/*
 * Defines a closed, fixed catalogue of breach records: each nested object holds one ready-built
 * PwnSource with a name, a literal English description and a list of compromised-data labels taken
 * from the display values of CompromisedDataTypes entries. Because the class is sealed and every
 * subtype is an object, a when over DefaultPwnSources can be exhaustive, and each entry exists as
 * a single instance built on first access. Callers reach the data only through the source
 * property. The set of entries never changes, but compromisedData is a var, so reassigning it on
 * one object's source is seen by every other reader of that object.
 */
package com.evvelio.supernova.dto

/**
 * Each subclass fixes source when it is constructed. Adding another object here makes existing
 * when expressions over this class that have no else branch stop compiling until they handle the
 * new case.
 */
sealed class DefaultPwnSources(val source: PwnSource) {

    /**
     * This is the widest label list in the catalogue, with ten entries, and compromisedData keeps
     * them in the order written here.
     */
    object Ixigo: DefaultPwnSources(
        source = PwnSource(
            name = "ixigo",
            detail = "In January 2019, the travel and hotel booking site ixigo suffered a data breach. The data appeared for sale on a dark web marketplace the following month and included over 17M unique email addresses alongside names, genders, phone numbers, connections to Facebook profiles and passwords stored as MD5 hashes.",
            compromisedData = listOf(
                CompromisedDataTypes.Salutation.display,
                CompromisedDataTypes.Username.display,
                CompromisedDataTypes.Password.display,
                CompromisedDataTypes.Profile.display,
                CompromisedDataTypes.Device.display,
                CompromisedDataTypes.Gender.display,
                CompromisedDataTypes.Phone.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Auth.display,
                CompromisedDataTypes.Mail.display
            )
        )
    )

    /**
     * It has only four labels and no Password entry, unlike Ixigo, 123RF, Nitro and 500px.
     */
    object Twitter: DefaultPwnSources(
        source = PwnSource(
            name = "Twitter",
            detail = "In early 2023, over 200M records scraped from Twitter appeared on a popular hacking forum. The data was obtained sometime in 2021 by abusing an API that enabled email addresses to be resolved to Twitter profiles. The subsequent results were then composed into a corpus of data containing email addresses alongside public Twitter profile information including names, usernames and follower counts.",
            compromisedData = listOf(
                CompromisedDataTypes.Username.display,
                CompromisedDataTypes.Profile.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Mail.display
            )
        )
    )

    /**
     * Kotlin identifiers cannot start with a digit, so the text "123RF" appears only in the name
     * string. It has eight labels and is the only entry that includes Ip.
     */
    object OneTwoThreeRF: DefaultPwnSources(
        source = PwnSource(
            name = "123RF",
            detail = "In March 2020, the stock photo site 123RF suffered a data breach which impacted over 8 million subscribers and was subsequently sold online. The breach included email, IP and physical addresses, names, phone numbers and passwords stored as MD5 hashes.",
            compromisedData = listOf(
                CompromisedDataTypes.Username.display,
                CompromisedDataTypes.Password.display,
                CompromisedDataTypes.Profile.display,
                CompromisedDataTypes.Address.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Phone.display,
                CompromisedDataTypes.Mail.display,
                CompromisedDataTypes.Ip.display
            )
        )
    )

    /**
     * This is the shortest list, with three labels: Password, Names and Mail.
     */
    object Nitro: DefaultPwnSources(
        source = PwnSource(
            name = "Nitro",
            detail = "In September 2020, the Nitro PDF service suffered a massive data breach which exposed over 70 million unique email addresses. The breach also exposed names, bcrypt password hashes and the titles of converted documents.",
            compromisedData = listOf(
                CompromisedDataTypes.Password.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Mail.display
            )
        )
    )

    /**
     * It has seven labels and no Password entry, and it shares Location and Dob only with 500px.
     */
    object LinkedIn: DefaultPwnSources(
        source = PwnSource(
            name = "LinkedIn",
            detail = "In May 2016, LinkedIn had 164 million email addresses and passwords exposed. Originally hacked in 2012, the data remained out of sight until being offered for sale on a dark market site 4 years later. The passwords in the breach were stored as SHA1 hashes without salt, the vast majority of which were quickly cracked in the days following the release of the data.",
            compromisedData = listOf(
                CompromisedDataTypes.Username.display,
                CompromisedDataTypes.Location.display,
                CompromisedDataTypes.Profile.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Phone.display,
                CompromisedDataTypes.Mail.display,
                CompromisedDataTypes.Dob.display
            )
        )
    )

    /**
     * It has seven labels; like LinkedIn it carries Location and Dob, and it adds Password and
     * Gender.
     */
    object FiveHunderedPx: DefaultPwnSources(
        source = PwnSource(
            name = "500px",
            detail = "In mid-2018, the online photography community 500px suffered a data breach. The incident exposed almost 15 million unique email addresses alongside names, usernames, genders, dates of birth and either an MD5 or bcrypt password hash. In 2019, the data appeared listed for sale on a dark web marketplace (along with several other large breaches) and subsequently began circulating more broadly.",
            compromisedData = listOf(
                CompromisedDataTypes.Username.display,
                CompromisedDataTypes.Location.display,
                CompromisedDataTypes.Password.display,
                CompromisedDataTypes.Gender.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Mail.display,
                CompromisedDataTypes.Dob.display
            )
        )
    )

    /**
     * It has five labels and is the only entry with Purchace. The name literal keeps its
     * apostrophe, while the object name DominosIndia does not.
     */
    object DominosIndia: DefaultPwnSources(
        source = PwnSource(
            name = "Domino's India",
            detail = "In April 2021, 13TB of compromised Domino's India appeared for sale on a hacking forum after which the company acknowledged a major data breach they dated back to March. The compromised data included 22.5 million unique email addresses, names, phone numbers, order histories and physical addresses.",
            compromisedData = listOf(
                CompromisedDataTypes.Purchace.display,
                CompromisedDataTypes.Address.display,
                CompromisedDataTypes.Phone.display,
                CompromisedDataTypes.Names.display,
                CompromisedDataTypes.Mail.display
            )
        )
    )
}
